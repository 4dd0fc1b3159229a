/*
 * Renders book rows with cover, title, description and author, plus two per-item flags: index
 * picks a rank badge and line decides whether a separator shows. BaseListAdapter creates one
 * ViewHolder per row through createViewHolder. bindViews looks the views up once, and bindData
 * refills them each time the row is reused.
 */
package com.dramelin.free.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.utils.ImageUtils;

/**
 * 竖排书单: 封面、书名、简介、作者。index 1~3 显示前三名角标, line 为 1 时下方显示分隔条。
 */
public class BookTypeAdapter extends BaseListAdapter<BookItemBean> {

    /**
     * Badges for index 1, 2 and 3 in order; index n uses RANK_ICONS[n - 1].
     */
    private static final int[] RANK_ICONS = {R.drawable.top1small, R.drawable.top2small, R.drawable.top3small};

    @Override
    protected IViewHolder<BookItemBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    static class ViewHolder extends ViewHolderImpl<BookItemBean> {
        private ImageView coverIv;
        private ImageView rankIv;
        private TextView titleTv;
        private TextView descTv;
        private TextView authorTv;
        private View lineView;

        @Override
        protected int getLayoutId() {
            return R.layout.item_book_type;
        }

        @Override
        public void bindViews() {
            coverIv = findById(R.id.iv_book_type_cover);
            rankIv = findById(R.id.iv_book_type_rank);
            titleTv = findById(R.id.tv_book_type_title);
            descTv = findById(R.id.tv_book_type_desc);
            authorTv = findById(R.id.tv_book_type_author);
            lineView = findById(R.id.v_book_type_line);
        }

        @Override
        public void bindData(BookItemBean data, int pos) {
            ImageUtils.loadImage(data.getCover(), coverIv);
            titleTv.setText(data.getTitle());
            descTv.setText(data.getDesc());
            authorTv.setText(data.getAuthor());
            // 行会复用, 每次都要重设角标和分隔条
            int index = data.getIndex();
            // For example, index 2 shows top2small, while 0, 4 or a negative value hides the
            // badge.
            if (index >= 1 && index <= RANK_ICONS.length) {
                rankIv.setImageResource(RANK_ICONS[index - 1]);
                rankIv.setVisibility(View.VISIBLE);
            } else {
                rankIv.setVisibility(View.GONE);
            }
            // Only a value of exactly 1 shows the separator; any other value hides it with GONE,
            // so the row also loses that space.
            lineView.setVisibility(data.getLine() == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
