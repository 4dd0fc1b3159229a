/*
 * An item decoration that splits a fixed horizontal gap among the columns of a grid and adds the
 * same gap above every row after the first.
 */
package com.dramelin.free.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距: 列之间平分 spacing, 第一行之外每行顶部加 spacing(像素)
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SPACING_DP = 10;

    private final int spacing;
    private final int spanCount;

    public GridSpacingItemDecoration(Context context, int spanCount) {
        // Converts 10dp to pixels with rounding; at density 2.75 that is 27.5 + 0.5, truncated to
        // 28.
        this((int) (DEFAULT_SPACING_DP * context.getResources().getDisplayMetrics().density + 0.5f), spanCount);
    }

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // The insets are chosen so that neighbouring insets add up to spacing. With spacing 10 and
        // 3 columns, the columns get (0,7), (3,4) and (6,0), so both inner gaps are 10.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
