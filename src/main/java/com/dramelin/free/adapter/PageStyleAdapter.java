/*
 * Shows page style drawables and marks one as selected. The selected index is set either from a
 * PageStyle or by a click. Each bind checks the holder whose position matches it.
 */
package com.dramelin.free.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dramelin.free.adapter.view.PageStyleHolder;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.base.adapter.BaseViewHolder;
import com.dramelin.free.base.adapter.IViewHolder;
import com.dramelin.free.widget.page.PageStyle;

public class PageStyleAdapter extends BaseListAdapter<Drawable> {

    /**
     * Index of the checked row; it starts at 0, so the first style is checked until another is
     * chosen.
     */
    private int selectedPosition;

    @Override
    protected IViewHolder<Drawable> createViewHolder(int viewType) {
        return  new PageStyleHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        super.onBindViewHolder(holder, position);
        // The cast assumes every row was made by createViewHolder, so its inner holder is a
        // PageStyleHolder.
        PageStyleHolder pageStyleHolder = (PageStyleHolder)(((BaseViewHolder)holder).viewHolder);
        if(selectedPosition == position) {
            pageStyleHolder.setChecked();
        }
    }

    public void selectStyle(PageStyle pageStyle) {
        // Uses the enum's declaration order as the list index, so the drawables must follow that
        // order; the third declared style selects position 2. No rebind is requested here.
        selectedPosition = pageStyle.ordinal();
    }

    @Override
    protected void onItemClick(View v, int position) {
        super.onItemClick(v, position);
        // Storing the position before notifyDataSetChanged makes the rebind check the clicked row.
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
