/*
 * Shows, hides and colours the status and navigation bars. Most methods change the UI visibility
 * flags on the window's decor view through updateUiFlags, which clears one set of bits and sets
 * another in a single read-modify-write. Hiding and showing the status bar use the FLAG_FULLSCREEN
 * window flag instead. Every method expects a non-null activity and returns early when there is no
 * window.
 */
package com.dramelin.free.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏与导航栏的显示、隐藏和颜色。
 */
public class SystemBarUtils {

    /**
     * These are the three bits that hide the navigation bar. Immersive sticky lets a swipe bring
     * the bar back briefly without clearing the hide flags.
     */
    private static final int NAV_HIDE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static int getNavigationBarColor(Activity activity) {
        Window window = activity.getWindow();
        // Here 0 means there is no window or the API level is below 21, where navigation bar
        // colours don't exist. It is not a colour read from the window.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }
        return window.getNavigationBarColor();
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The window must draw the system bar backgrounds itself for the set colour to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    public static void hideNavBar(Activity activity) {
        updateUiFlags(activity, NAV_HIDE_FLAGS | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, 0);
    }

    /**
     * Clears only the hide bits, so the LAYOUT_STABLE bit set by hideNavBar stays on.
     */
    public static void showNavBar(Activity activity) {
        updateUiFlags(activity, 0, NAV_HIDE_FLAGS);
    }

    /**
     * 显示导航栏，布局保持稳定（不随导航栏出现而跳动）。
     */
    public static void showStableNavBar(Activity activity) {
        updateUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, NAV_HIDE_FLAGS);
    }

    public static void hideStatusBar(Activity activity) {
        if (activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showStatusBar(Activity activity) {
        if (activity.getWindow() != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 内容延伸到状态栏下，状态栏透明。
     */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would override the status bar colour, so it is cleared before
            // the bar is made transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets content draw under the status bar. API 19 and 20 get a
            // similar effect from the translucent flag, and older levels are left unchanged.
            updateUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, 0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static void updateUiFlags(Activity activity, int add, int clear) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Clear is applied before add, so a bit in both masks ends up set. For example, flags
        // 0b0110 with clear 0b0100 and add 0b0001 give 0b0011.
        flags = (flags & ~clear) | add;
        decor.setSystemUiVisibility(flags);
    }
}
