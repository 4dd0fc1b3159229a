/*
 * Shows book categories as rows of an image and a type name. Unlike the neighbouring adapters it
 * looks up its two views itself with findById in bindViews. bindData then loads the category image
 * through ImageUtils and sets the name.
 */
package com.dramelin.free.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.BookTypeBean;
import com.dramelin.free.utils.ImageUtils;

public class HomeTagAdapter extends BaseListAdapter<BookTypeBean> {

    @Override
    protected IViewHolder<BookTypeBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    public class ViewHolder extends ViewHolderImpl<BookTypeBean>{

        private ImageView typeImageView;
        private TextView typeNameView;
        @Override
        protected int getLayoutId() {
             return R.layout.home_tag_bookshop;
        }

        @Override
        public void bindViews() {
            // The casts fail at bind time if home_tag_bookshop gives these ids to views of other
            // classes.
            typeNameView=(TextView)findById(R.id.tv_shop_type);
            typeImageView=(ImageView)findById(R.id.iv_shop_type);
        }

        @Override
        public void bindData(BookTypeBean data, int position) {
            // bindData reads data without a null check, so every item in the list must be
            // non-null.
            ImageUtils.loadImage(data.getImg(),typeImageView);
            typeNameView.setText(data.getTypeName());
        }
    }
}
