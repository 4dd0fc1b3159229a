/*
 * Shows a category's book list. Each row has a cover, a title, a description, an author line
 * joined with up to two tags, and a rank badge for the top items. Views come from ButterKnife in
 * bindViews, which also creates the tags list that bindData fills through LabelUtils on each bind.
 */
package com.dramelin.free.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.utils.ImageUtils;
import com.dramelin.free.utils.LabelUtils;
import com.dramelin.free.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BookClassifyBookListAdpater extends BaseListAdapter<BookItemBean> {
    @Override
    protected IViewHolder<BookItemBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    public class ViewHolder extends ViewHolderImpl<BookItemBean> {

        @BindView(R.id.iv_top_three)
        ImageView ivTopThree;
        @BindView(R.id.iv_cover)
        ImageView mCover;
        @BindView(R.id.tv_title)
        TextView mTitleTv;
        @BindView(R.id.tv_content)
        TextView tvDesc;
        @BindView(R.id.tv_author)
        TextView mAuthorTv;
        private List<String> tags;

        /**
         * Equals the length of topIcons, so every index that passes the badge check has an entry.
         */
        private final int topCount = 4;
        /**
         * Index 0 holds the nothing colour, so rank 0 shows an empty badge; ranks 1 to 3 get their
         * small top icons.
         */
        private int[] topIcons = new int[]{R.color.nothing, R.drawable.top1small, R.drawable.top2small, R.drawable.top3small};

        @Override
        public void bindViews() {
            ButterKnife.bind(this, getItemView());
            tags = new ArrayList<>();
        }

        @Override
        public void bindData(BookItemBean data, int pos) {
            ImageUtils.loadImage(data.getCover(), mCover);
            mTitleTv.setText(data.getTitle());
            tvDesc.setText(data.getDesc());
            String authorTxt = data.getAuthor();

            // An empty tag string leaves the bare author name.
            if (!StringUtils.isEmpty(data.getTag())) {
                // Asks LabelUtils for two labels from the tag string, and only a result of one or
                // two entries changes the author line. For author "A" and tags "x" and "y", the
                // line reads "A · x · y".
                LabelUtils.splitLabels(tags, data.getTag(), 2);
                if (tags.size() == 2) {
                    authorTxt = authorTxt + " · " + tags.get(0) + " · " + tags.get(1);
                } else if (tags.size() == 1) {
                    authorTxt = authorTxt + " · " + tags.get(0);
                }
            }
            mAuthorTv.setText(authorTxt);
            // Only items ranked below topCount get a badge, and the image is picked from topIcons
            // by that rank; a recycled row hides the badge for the rest.
            if (data.getIndex() < topCount) {
                ivTopThree.setVisibility(View.VISIBLE);
                ivTopThree.setImageResource(topIcons[data.getIndex()]);
            } else {
                ivTopThree.setVisibility(View.GONE);
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_book_shop_detail;
        }
    }
}
