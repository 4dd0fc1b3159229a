/*
 * Binds CommentsBean entries to item_comment rows: nickname, content, a relative time and a
 * separator. BaseListAdapter creates the holder, bindViews looks up the four views once, and
 * bindData fills them on each rebind.
 */
package com.dramelin.free.adapter;

import android.view.View;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.base.adapter.ViewHolderImpl;
import com.dramelin.free.bean.CommentsBean;
import com.dramelin.free.utils.DateUtils;

/**
 * 评论列表: 昵称、时间、内容。isLine() 为 false 的一条(列表最后一条)不画分隔线。
 */
public class CommentsAdapter extends BaseListAdapter<CommentsBean> {

    @Override
    protected IViewHolder<CommentsBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    static class ViewHolder extends ViewHolderImpl<CommentsBean> {
        private TextView nickTv;
        private TextView timeTv;
        private TextView contentTv;
        private View lineView;

        @Override
        protected int getLayoutId() {
            return R.layout.item_comment;
        }

        @Override
        public void bindViews() {
            nickTv = findById(R.id.tv_comment_nick);
            timeTv = findById(R.id.tv_comment_time);
            contentTv = findById(R.id.tv_comment_content);
            lineView = findById(R.id.v_comment_line);
        }

        @Override
        public void bindData(CommentsBean data, int pos) {
            nickTv.setText(data.getNickname());
            contentTv.setText(data.getContent());
            // The time text compares the creation time against the clock at bind time, so it
            // updates only when the row is rebound.
            timeTv.setText(DateUtils.getTimeDescription(data.getCreateTime(), System.currentTimeMillis()));
            // INVISIBLE rather than GONE keeps the separator's space, so rows have the same height
            // with or without the line.
            lineView.setVisibility(data.isLine() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
