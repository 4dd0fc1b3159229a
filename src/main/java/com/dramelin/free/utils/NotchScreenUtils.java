/*
 * Decides whether the screen has a display cutout. It walks from any Context to its Activity, then
 * reads the cutout from the root insets of the window's decor view. Every path that can't reach
 * the insets answers false instead of throwing.
 */
package com.dramelin.free.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class NotchScreenUtils {

    /**
     * 是否刘海屏：API 28 起看窗口根视图的 DisplayCutout，取不到（未附着、低版本、非 Activity）时为 false。
     */
    public static boolean hasNotch(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // The root insets are null until the decor view is attached to a window. A call made too
        // early, such as in onCreate, gives false even on a notched screen.
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        // A cutout object with no bounding rectangles counts as no notch.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /**
     * Unwraps ContextWrapper layers, such as a themed wrapper around an Activity, until it finds
     * an Activity. A context that is not a wrapper, or a null base context, ends the search with
     * null.
     */
    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
