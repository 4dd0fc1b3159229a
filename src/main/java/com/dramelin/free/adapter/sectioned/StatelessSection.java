/*
 * Describes one section of a sectioned RecyclerView list: a fixed item layout chosen at
 * construction, plus hooks in which a subclass creates holders, binds rows and reports how many
 * rows it has.
 */
package com.dramelin.free.adapter.sectioned;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * HomeAdapter 里的一段: 一种条目布局, 自己建 ViewHolder 和绑数据
 */
public abstract class StatelessSection {

    private final int itemLayoutId;

    public StatelessSection(@LayoutRes int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public abstract RecyclerView.ViewHolder createViewHolder(View view);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getItemCount();
}
