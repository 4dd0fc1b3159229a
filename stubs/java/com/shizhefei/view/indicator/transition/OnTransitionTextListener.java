// Stand-in for ViewPagerIndicator (not served by any registry): colours and sizes the text of selected / unselected tabs.
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class OnTransitionTextListener {

    private final float selectSize;
    private final float unSelectSize;
    private final int selectColor;
    private final int unSelectColor;

    /** Sizes in sp. */
    public OnTransitionTextListener(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
    }

    public void onTransition(View tab, boolean selected) {
        TextView text = findText(tab);
        if (text != null) {
            // Colour and size switch at once here; the library's listener blends them by how far
            // the swipe has gone.
            text.setTextColor(selected ? selectColor : unSelectColor);
            text.setTextSize(selected ? selectSize : unSelectSize);
        }
    }

    private static TextView findText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
