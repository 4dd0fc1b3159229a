/*
 * Shows one background swatch as a round image: ViewHolderImpl inflates the item layout, bindViews
 * finds the image, and bindData sets the drawable with a thin grey border. setChecked then
 * thickens and recolours the border for the selected swatch.
 */
package com.dramelin.free.adapter.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.dramelin.free.R;
import com.dramelin.free.base.adapter.ViewHolderImpl;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 阅读背景色块（圆形），选中时加描边。
 */
public class PageStyleHolder extends ViewHolderImpl<Drawable> {

    private CircleImageView mIvStyle;

    @Override
    protected int getLayoutId() {
        return R.layout.item_page_style;
    }

    @Override
    public void bindViews() {
        mIvStyle = findById(R.id.page_style_iv);
    }

    @Override
    public void bindData(Drawable data, int pos) {
        mIvStyle.setImageDrawable(data);
        // 先复原为未选中，选中的那一行由 PageStyleAdapter 再调 setChecked()
        mIvStyle.setBorderColor(Color.LTGRAY);
        mIvStyle.setBorderWidth(dp(1));
    }

    /**
     * Uses getContext(), so this works only after createItemView has stored the context.
     */
    public void setChecked() {
        mIvStyle.setBorderColor(ContextCompat.getColor(getContext(), R.color.reader_style_checked));
        mIvStyle.setBorderWidth(dp(3));
    }

    /**
     * Converts density-independent pixels to whole pixels for the current screen, and the cast
     * truncates the result. On a screen with density 1.5, dp(1) gives 1 pixel (1.5 truncated) and
     * dp(3) gives 4 pixels (4.5 truncated).
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
