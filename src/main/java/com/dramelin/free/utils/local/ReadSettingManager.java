/*
 * Keeps reader settings in their own SharedPreferences file behind a lazily created singleton.
 * Every getter supplies a default when its key is unset, and every setter writes with apply. The
 * text size is stored in pixels, the page style as an enum ordinal, and the brightness clamped to
 * the range 0 to 255.
 */
package com.dramelin.free.utils.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

import com.dramelin.free.LekuApplication;
import com.dramelin.free.widget.page.PageStyle;

/**
 * 阅读设置：字号(px)、背景样式、亮度、音量键翻页、全屏、简繁转换。
 * 夜间模式不在这里，ReadActivity 用 SharedPreUtils 的 "is_night"。
 */
public class ReadSettingManager {

    private static final String PREFS_NAME = "read_setting";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_PAGE_STYLE = "page_style";
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_BRIGHTNESS_AUTO = "brightness_auto";
    private static final String KEY_VOLUME_TURN_PAGE = "volume_turn_page";
    private static final String KEY_FULL_SCREEN = "full_screen";
    private static final String KEY_CONVERT_TYPE = "convert_type";

    /** 0 简体，1 繁体 */
    public static final int CONVERT_SIMPLIFIED = 0;
    public static final int CONVERT_TRADITIONAL = 1;

    private static volatile ReadSettingManager sInstance;

    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        // Needs the application context to be set, because it is read on every call.
        return LekuApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 默认字号 18sp，换算成 px */
    public int getDefaultTextSize() {
        // The default is computed from the current display metrics on each call: with a scaled
        // density of 3.0, 18sp becomes 54 px. The int cast drops fractions, so 18 × 2.75 = 49.5
        // becomes 49.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                LekuApplication.getAppContext().getResources().getDisplayMetrics());
    }

    public int getTextSize() {
        // The stored value is already in pixels; a size saved at one screen density is not
        // rescaled later.
        return prefs().getInt(KEY_TEXT_SIZE, getDefaultTextSize());
    }

    public void setTextSize(int px) {
        prefs().edit().putInt(KEY_TEXT_SIZE, px).apply();
    }

    public PageStyle getPageStyle() {
        // Styles are stored by ordinal, so reordering or removing PageStyle constants changes what
        // saved values mean. An ordinal outside the current range falls back to BG_0.
        int ordinal = prefs().getInt(KEY_PAGE_STYLE, 0);
        PageStyle[] styles = PageStyle.values();
        return ordinal >= 0 && ordinal < styles.length ? styles[ordinal] : PageStyle.BG_0;
    }

    public void setPageStyle(PageStyle style) {
        prefs().edit().putInt(KEY_PAGE_STYLE, style.ordinal()).apply();
    }

    /** 0..255 */
    public int getBrightness() {
        // Defaults to 100 when unset.
        return prefs().getInt(KEY_BRIGHTNESS, 100);
    }

    public void setBrightness(int brightness) {
        // Out-of-range values are clamped, not rejected: 300 is saved as 255 and -5 as 0.
        prefs().edit().putInt(KEY_BRIGHTNESS, Math.max(0, Math.min(255, brightness))).apply();
    }

    public boolean isBrightnessAuto() {
        return prefs().getBoolean(KEY_BRIGHTNESS_AUTO, false);
    }

    public void setAutoBrightness(boolean auto) {
        prefs().edit().putBoolean(KEY_BRIGHTNESS_AUTO, auto).apply();
    }

    public boolean isVolumeTurnPage() {
        return prefs().getBoolean(KEY_VOLUME_TURN_PAGE, false);
    }

    public void setVolumeTurnPage(boolean enable) {
        prefs().edit().putBoolean(KEY_VOLUME_TURN_PAGE, enable).apply();
    }

    public boolean isFullScreen() {
        return prefs().getBoolean(KEY_FULL_SCREEN, false);
    }

    public void setFullScreen(boolean fullScreen) {
        prefs().edit().putBoolean(KEY_FULL_SCREEN, fullScreen).apply();
    }

    public int getConvertType() {
        // The expected values are CONVERT_SIMPLIFIED and CONVERT_TRADITIONAL; the setter stores
        // the int as given.
        return prefs().getInt(KEY_CONVERT_TYPE, CONVERT_SIMPLIFIED);
    }

    public void setConvertType(int type) {
        prefs().edit().putInt(KEY_CONVERT_TYPE, type).apply();
    }
}
