/*
 * Switches the colour of the status bar icons. It sets or clears only the light-status-bar bit in
 * the decor view's UI flags and leaves every other flag as it was.
 */
package com.dramelin.free.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏图标颜色：夜间用浅色图标（dark mode），日间用深色图标（light mode，API 23 起）。
 */
public class StatusBarUtil {

    public static void setDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        // The flag only exists from API 23, so both modes do nothing on older levels. The activity
        // must be non-null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // setDarkMode lands here: clearing the bit gives light icons for a dark background.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
