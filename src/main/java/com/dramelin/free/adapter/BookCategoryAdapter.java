/*
 * Shows a book's chapter list, one row per ChapterBean with its title, a divider and a tag image,
 * and colours each title by its read flag. Rows get their views through ButterKnife in bindViews.
 * A click is handled by the base adapter first, and then every row is redrawn.
 */
package com.dramelin.free.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.ChapterBean;

public class BookCategoryAdapter extends BaseListAdapter<ChapterBean> {

    @Override
    protected IViewHolder<ChapterBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Redraws every row, not just the clicked one, after the base class has handled the click.
        notifyDataSetChanged();
    }

    static class ViewHolder extends ViewHolderImpl<ChapterBean> {


        @BindView(R.id.tv_chapter_title)
        TextView mChapterTitleTv;
        @BindView(R.id.img_current_tag)
        ImageView mCurrentImg;
        @BindView(R.id.view_divider)
        ImageView viewDivider;

        @Override
        public void bindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        public void bindData(ChapterBean data, int pos) {
            viewDivider.setVisibility(View.VISIBLE);
            mChapterTitleTv.setCompoundDrawables(null, getContext().getResources().getDrawable(R.color.nothing), null, null);
            mChapterTitleTv.setText(data.getTitle());
            // This is the default colour. A read value other than 0 or 1 keeps it and leaves
            // mCurrentImg's visibility as the previous bind left it.
            int titleColor = ContextCompat.getColor(getContext(), R.color.bottom_text_selected_color);
            // 0: new chapter, 1: already read
            if (data.getRead() == 0) {
                titleColor = ContextCompat.getColor(getContext(), R.color.newtag);
                mCurrentImg.setVisibility(View.VISIBLE);
            } else if (data.getRead() == 1) {
                titleColor = ContextCompat.getColor(getContext(), R.color.bottom_text_base_color);
                mCurrentImg.setVisibility(View.GONE);
            }
            mChapterTitleTv.setTextColor(titleColor);
            // Caps the title's width at 16 ems of its text size.
            mChapterTitleTv.setMaxEms(16);
        }


        @Override
        protected int getLayoutId() {
            return R.layout.booklist_item;
        }

    }

}
