/*
 * Lets an IViewHolder work with RecyclerView by storing it next to the item view, so the adapter
 * can reach it when binding.
 */
package com.dramelin.free.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的 ViewHolder, 包着一个 IViewHolder
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public IViewHolder<T> viewHolder;

    public BaseViewHolder(View itemView, IViewHolder<T> holder) {
        super(itemView);
        viewHolder = holder;
    }
}
