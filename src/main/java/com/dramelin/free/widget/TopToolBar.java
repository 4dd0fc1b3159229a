/*
 * A RelativeLayout that builds its own bold 18sp title TextView, centered in the bar. Callers can
 * set the title, its color and the bar background, all from color resources.
 */
package com.dramelin.free.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面顶部的标题栏, 标题居中
 */
public class TopToolBar extends RelativeLayout {

    private TextView mTitleTv;

    public TopToolBar(Context context) {
        this(context, null);
    }

    public TopToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTv.setGravity(Gravity.CENTER);
        // Gives 12dp of padding on every side, truncated to whole pixels, so a wrap_content bar is
        // at least the title plus this padding tall.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mTitleTv.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitleTv, lp);
    }

    /**
     * Takes a color resource id rather than a color value and resolves it through ContextCompat.
     * The inherited setBackgroundColor, with a lower-case g, still expects an ARGB int.
     */
    public void setBackGroundColor(@ColorRes int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTitleColor(@ColorRes int colorRes) {
        mTitleTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
