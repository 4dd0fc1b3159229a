/*
 * Converts dp to pixels using the system display density, rounding halves up for positive input.
 */
package com.dramelin.free.utils;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * dp 转 px（四舍五入），按系统屏幕密度计算。
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to 28.
        return (int) (dp * density + 0.5f);
    }
}
