/*
 * Shows a list of books as rows of cover, title, keyword text and author. The adapter makes one
 * ViewHolder per row. The holder names its layout and fills its annotated view fields through
 * ButterKnife. It then copies a BookItemBean into those views each time a row is bound.
 */
package com.dramelin.free.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.LekuApplication;
import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.BookItemBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class HandpickCenterAdapter extends BaseListAdapter<BookItemBean> {
    @Override
    protected IViewHolder<BookItemBean> createViewHolder(int viewType) {
        return  new ViewHolder();
    }

    public class ViewHolder extends ViewHolderImpl<BookItemBean>{

        @BindView(R.id.iv_cover)
        ImageView mCover;

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_author)
        TextView tvAuthor;

        @Override
        protected int getLayoutId() {
            return R.layout.item_handpick_center;
        }

        @Override
        public void bindViews() {
            // Fills the four @BindView fields from the row's root view; bindData reads them, so it
            // works only after this has run.
            ButterKnife.bind(this,getItemView());
        }

        @Override
        public void bindData(BookItemBean data,int position) {
            // The grayword colour shows while the cover loads and stays if the load fails, so a
            // recycled row shows grey rather than the previous book's cover.
            RequestOptions options = new RequestOptions().placeholder(R.color.grayword).error(R.color.grayword);
            // Loading through the application context ties the request to the app rather than to
            // an activity's lifecycle.
            Glide.with(LekuApplication.getAppContext()).load(data.getCover()).apply(options).into(mCover);
            tvTitle.setText(data.getTitle());
            tvContent.setText(data.getKeyword());
            tvAuthor.setText(data.getAuthor());
        }
    }
}
