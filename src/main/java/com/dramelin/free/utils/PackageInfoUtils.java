/*
 * Returns the installed package's version name, or the build-time name when the package manager
 * gives nothing usable.
 */
package com.dramelin.free.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dramelin.free.BuildConfig;

public class PackageInfoUtils {

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null or empty name falls through to BuildConfig.VERSION_NAME. So does any
            // exception, including one caused by a null context.
            if (info.versionName != null && info.versionName.length() > 0) {
                return info.versionName;
            }
        } catch (Exception e) {
            // 取不到就用编译时的版本名
        }
        return BuildConfig.VERSION_NAME;
    }
}
