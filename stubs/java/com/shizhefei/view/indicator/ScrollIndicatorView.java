// Stand-in for ViewPagerIndicator (not served by any registry): the tab row inside a HorizontalScrollView, kept scrolled to the selected tab.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final FixedIndicatorView tabs;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // 标签不够宽时平分整行
        setFillViewport(true);
        tabs = new FixedIndicatorView(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        tabs.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        tabs.setCurrentItem(item);
        post(() -> {
            View tab = tabs.getChildAt(tabs.getCurrentItem());
            if (tab != null) {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    public int getCurrentItem() {
        return tabs.getCurrentItem();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        tabs.setOnItemSelectListener(listener);
    }

    /**
     * Takes only a ColorBar here, while the library's setScrollBar accepts any ScrollBar
     * implementation.
     */
    @Override
    public void setScrollBar(ColorBar bar) {
        tabs.setScrollBar(bar);
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        tabs.setOnTransitionListener(listener);
    }
}
