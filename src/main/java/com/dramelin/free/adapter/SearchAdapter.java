/*
 * Search results built on BaseListAdapter's list, with an optional exact-match book placed in
 * front as an extra row. offset() is 1 while exactMatch is set and 0 otherwise. getItemCount,
 * getItem and onItemClick shift positions by this offset, so the base list is indexed as if the
 * extra row were not there. A click on the exact row opens BookDetailsActivity directly, and other
 * clicks reach the base handler with the shifted index.
 */
package com.dramelin.free.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.utils.ImageUtils;

/**
 * 搜索结果。设置了精确匹配的书时, 它高亮排在第一行, 点它直接打开详情;
 * 其余行点击时回调的 position 仍是 setItems 列表里的下标。
 */
public class SearchAdapter extends BaseListAdapter<BookItemBean> {

    private BookItemBean exactMatch;

    public void setExactMatch(BookItemBean book) {
        exactMatch = book;
        notifyDataSetChanged();
    }

    public void clearExactMatch() {
        exactMatch = null;
        notifyDataSetChanged();
    }

    /**
     * Number of extra leading rows; every position translation in this class subtracts or adds it.
     */
    private int offset() {
        return exactMatch == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + offset();
    }

    @Override
    public BookItemBean getItem(int position) {
        if (exactMatch != null && position == 0) {
            return exactMatch;
        }
        // For example, with an exact match, adapter position 3 reads list item 2; without one, it
        // reads item 3.
        return super.getItem(position - offset());
    }

    @Override
    protected void onItemClick(View v, int position) {
        // A click on row 0 opens the details screen with the match's "book_id" and returns before
        // the base click handler runs.
        if (exactMatch != null && position == 0) {
            v.getContext().startActivity(new Intent(v.getContext(), BookDetailsActivity.class)
                    .putExtra("book_id", exactMatch.getBookId()));
            return;
        }
        super.onItemClick(v, position - offset());
    }

    @Override
    protected IViewHolder<BookItemBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    /**
     * Not static, so bindData can compare each item against the adapter's exactMatch field.
     */
    class ViewHolder extends ViewHolderImpl<BookItemBean> {
        private ImageView coverIv;
        private TextView titleTv;
        private TextView exactTagTv;
        private TextView descTv;
        private TextView authorTv;
        private View lineView;

        @Override
        protected int getLayoutId() {
            return R.layout.item_search_book;
        }

        @Override
        public void bindViews() {
            coverIv = findById(R.id.iv_search_cover);
            titleTv = findById(R.id.tv_search_title);
            exactTagTv = findById(R.id.tv_search_exact_tag);
            descTv = findById(R.id.tv_search_desc);
            authorTv = findById(R.id.tv_search_author);
            lineView = findById(R.id.v_search_line);
        }

        @Override
        public void bindData(BookItemBean data, int pos) {
            ImageUtils.loadImage(data.getCover(), coverIv);
            titleTv.setText(data.getTitle());
            descTv.setText(data.getDesc());
            authorTv.setText(data.getAuthor());
            // The comparison is by reference, so a list entry with the same content as the match
            // is still drawn as a normal row.
            boolean exact = data == exactMatch;
            exactTagTv.setVisibility(exact ? View.VISIBLE : View.GONE);
            // The background is set on every bind, transparent included, so a reused row does not
            // keep the highlight.
            getItemView().setBackgroundColor(exact ? 0xFFFFF8E8 : Color.TRANSPARENT);
            // 精确匹配和直接命中的最后一本之后画分隔条, 与"更多"结果分开
            lineView.setVisibility(exact || data.getLine() == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
