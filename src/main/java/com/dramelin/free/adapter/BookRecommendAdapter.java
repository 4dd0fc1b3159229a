/*
 * Binds each BookItemBean to an item_book_recommend row that shows its cover, loaded through
 * ImageUtils, and its title. BaseListAdapter supplies the list and calls createViewHolder for a
 * new holder per row.
 */
package com.dramelin.free.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.utils.ImageUtils;

/**
 * 横向滑动的推荐书: 封面 + 书名
 */
public class BookRecommendAdapter extends BaseListAdapter<BookItemBean> {

    @Override
    protected IViewHolder<BookItemBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    /**
     * bindViews looks up the two views once per holder; bindData then fills them for whichever
     * book the reused row now shows.
     */
    static class ViewHolder extends ViewHolderImpl<BookItemBean> {
        private ImageView coverIv;
        private TextView titleTv;

        @Override
        protected int getLayoutId() {
            return R.layout.item_book_recommend;
        }

        @Override
        public void bindViews() {
            coverIv = findById(R.id.iv_book_recommend_cover);
            titleTv = findById(R.id.tv_book_recommend_title);
        }

        @Override
        public void bindData(BookItemBean data, int pos) {
            ImageUtils.loadImage(data.getCover(), coverIv);
            titleTv.setText(data.getTitle());
        }
    }
}
