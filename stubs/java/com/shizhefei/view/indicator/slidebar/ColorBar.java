// Stand-in for ViewPagerIndicator (not served by any registry): a coloured bar drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ColorBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int width; // 0 = 与标签同宽

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** Draws the bar centred along the bottom edge of tab (canvas of the tab's parent). */
    public void draw(Canvas canvas, View tab) {
        int w = width > 0 ? Math.min(width, tab.getWidth()) : tab.getWidth();
        int left = tab.getLeft() + (tab.getWidth() - w) / 2;
        canvas.drawRect(left, tab.getBottom() - height, left + w, tab.getBottom(), paint);
    }
}
