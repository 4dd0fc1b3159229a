/*
 * Lists book categories, each row showing the type name, a keyword line and an icon loaded through
 * ImageUtils. Views are looked up by id in bindViews, and bindData fills them for each
 * TypeListBean. Each holder is marked non-recyclable as its row is bound.
 */
package com.dramelin.free.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.BookClassifyEntity;
import com.dramelin.free.utils.ImageUtils;

public class BookClassifyAdapter extends BaseListAdapter<BookClassifyEntity.TypeListBean> {
    int position;

    @Override
    protected IViewHolder<BookClassifyEntity.TypeListBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // With recycling off, RecyclerView discards this holder once its row leaves the screen
        // instead of reusing it for another position.
        holder.setIsRecyclable(false);
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public class ViewHolder extends ViewHolderImpl<BookClassifyEntity.TypeListBean> {

        private TextView nameTv;
        private TextView detailTv;
        private ImageView iconImg;
        private LinearLayout itemLayout;

        @Override
        public void bindViews() {
            iconImg = findById(R.id.iv_classify_icon);
            nameTv = findById(R.id.tv_classify_name);
            itemLayout = findById(R.id.lin_classify_item);
            detailTv = findById(R.id.tv_classify_detail_info);
        }

        @Override
        public void bindData(BookClassifyEntity.TypeListBean category, int position) {
            // A null category leaves the row's views as they are.
            if (category != null) {
                nameTv.setText(category.getTypeName());
                // The comparison runs only after the null check, so a missing keyword does not
                // throw. The keyword 出版读物 is shown as the fixed text 都市/玄幻/青春, and any other
                // keyword, null included, goes in unchanged.
                if (category.getKeyword() != null && category.getKeyword().equals("出版读物")) {
                    detailTv.setText("都市/玄幻/青春");
                } else {
                    detailTv.setText(category.getKeyword());
                }
                // The icon loads only when both the view and the image address exist.
                if (iconImg != null && category.getImg() != null) {
                    ImageUtils.loadImage(category.getImg(), iconImg);
                }
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_book_classify;
        }
    }
}
