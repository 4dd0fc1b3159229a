/*
 * A full-size overlay with one centered grey tip text. It stays hidden until setErrorType shows it
 * for a failed load or an empty result. Callers attach their own click handling.
 */
package com.dramelin.free.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 加载失败/暂无数据的提示层, 点击由调用方处理(一般是重试)。
 * 1 加载失败, 2 暂无数据, 3 隐藏(请求前和成功后都设 3)。
 */
public class EmptyLayout extends FrameLayout {

    public static final int NETWORK_ERROR = 1;
    public static final int NODATA = 2;
    public static final int HIDE_LAYOUT = 3;

    private TextView mTipTv;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.GRAY);
        mTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTipTv.setGravity(Gravity.CENTER);
        addView(mTipTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Only a view with no background from its XML attributes gets the white fill, so a
        // background set in a layout wins.
        if (getBackground() == null) {
            // 盖住下面的内容
            setBackgroundColor(Color.WHITE);
        }
        // Being clickable makes the overlay consume touches, so taps do not reach the content
        // underneath while it is shown.
        setClickable(true);
        setVisibility(GONE);
    }

    public void setErrorType(int type) {
        // Any value other than NETWORK_ERROR or NODATA hides the layout, not just HIDE_LAYOUT, and
        // leaves the tip text as it was.
        switch (type) {
            case NETWORK_ERROR:
                mTipTv.setText("加载失败，点击重试");
                setVisibility(VISIBLE);
                break;
            case NODATA:
                mTipTv.setText("暂无数据");
                setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
