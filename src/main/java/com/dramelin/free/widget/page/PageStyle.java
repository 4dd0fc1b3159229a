/*
 * Pairs a font color with a background color for each reading theme, and stores both as color
 * resource ids, not as resolved colors.
 */
package com.dramelin.free.widget.page;

import android.support.annotation.ColorRes;

import com.dramelin.free.R;

/**
 * 阅读背景。顺序就是 ReadSettingDialog 交给 PageStyleAdapter 的色块顺序（ordinal = 位置）。
 */
public enum PageStyle {
    BG_0(R.color.reader_font_0, R.color.reader_bg_0),
    BG_1(R.color.reader_font_1, R.color.reader_bg_1),
    BG_2(R.color.reader_font_2, R.color.reader_bg_2),
    BG_3(R.color.reader_font_3, R.color.reader_bg_3),
    BG_4(R.color.reader_font_4, R.color.reader_bg_4);

    private final int fontColor;
    private final int bgColor;

    /**
     * These are resource ids, so callers must resolve them through a Context or pass them to
     * setters that take resources. Adding a constant in the middle shifts the ordinal of every
     * later style.
     */
    PageStyle(@ColorRes int fontColor, @ColorRes int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    @ColorRes
    public int getFontColor() {
        return fontColor;
    }

    /** 颜色资源，可直接 setBackgroundResource */
    @ColorRes
    public int getBgColor() {
        return bgColor;
    }
}
