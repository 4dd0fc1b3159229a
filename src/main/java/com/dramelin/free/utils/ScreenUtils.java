/*
 * Reads the status bar and navigation bar heights in pixels from the platform's own dimen
 * resources, and gives 0 when a resource is absent.
 */
package com.dramelin.free.utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    // 系统 dimen 资源，没有时为 0
    private static int getSystemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, which is why the code tests id > 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
