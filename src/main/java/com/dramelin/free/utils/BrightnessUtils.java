/*
 * Reads the system brightness mode and level, and overrides or releases the brightness of one
 * activity's window. Only window attributes are written, never the system setting.
 */
package com.dramelin.free.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * 系统亮度的读取与当前窗口亮度的设置（0–255）。
 */
public class BrightnessUtils {

    public static boolean isAutoBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting is treated as manual mode.
            return false;
        }
    }

    public static int getScreenBrightness(Activity activity) {
        // Falls back to 127 (255 / 2) when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255 / 2);
    }

    public static void setBrightness(Activity activity, int brightness) {
        // The value is clamped to 1–255 and then scaled to the 0–1 window range. For example, 0
        // becomes 1 (about 0.004), so the override never reaches 0, and 300 becomes 255, which
        // gives 1.0.
        int value = Math.max(1, Math.min(255, brightness));
        setWindowBrightness(activity, value / 255f);
    }

    /**
     * 窗口亮度跟随系统。
     */
    public static void setDefaultBrightness(Activity activity) {
        setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    private static void setWindowBrightness(Activity activity, float value) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // The attributes must be set back on the window for the change to take effect.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = value;
        window.setAttributes(lp);
    }
}
