/*
 * Supplies identifiers for this install and device. A generated user id and a version-change
 * marker are kept in SharedPreUtils; an id is read from the platform and is "" when absent; the
 * channel, model and version come from the build and the package manager.
 */
package com.dramelin.free.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.dramelin.free.BuildConfig;
import com.dramelin.free.LekuApplication;

import java.util.UUID;

/**
 * 设备、渠道、版本与本机用户 id。
 */
public class SystemUtils {

    private static final String KEY_UID = "uid";
    private static final String KEY_ZHIJIAN_ID = "zhijian_id";
    private static final String KEY_VERSION_CODE = "version_code";

    /**
     * 本次安装的用户 id：首次调用时生成并保存，之后一直返回同一个值。
     */
    public static synchronized String getUid() {
        // The method is synchronized so two first calls can't each create and save a different id.
        // The id is 32 hex characters, a random UUID without its dashes, and it lasts until the
        // app data is cleared.
        String uid = SharedPreUtils.getInstance().getString(KEY_UID);
        if (uid.length() == 0) {
            uid = UUID.randomUUID().toString().replace("-", "");
            SharedPreUtils.getInstance().putString(KEY_UID, uid);
        }
        return uid;
    }

    public static String getChannel() {
        // The product flavour this build was made with.
        return BuildConfig.FLAVOR;
    }

    /**
     * 设备标识（ANDROID_ID），取不到时为 ""。
     */
    public static String getImei() {
        Context context = LekuApplication.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            // A null result or any exception becomes "", so callers always get a string.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneInfo(Context context) {
        // The context is not used. The result is the device model and the Android release joined
        // by a comma.
        return Build.MODEL + "," + Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A code of zero or less, or any exception, falls back to BuildConfig.VERSION_CODE.
            if (info.versionCode > 0) {
                return info.versionCode;
            }
        } catch (Exception e) {
            // 取不到就用编译时的版本号
        }
        return BuildConfig.VERSION_CODE;
    }

    /**
     * 推送别名用的指尖 id，没有时为 ""（调用方只在非空时设置别名）。
     */
    public static String getZhijianId() {
        return SharedPreUtils.getInstance().getString(KEY_ZHIJIAN_ID);
    }

    /**
     * 与上次保存的版本号比较，并保存当前版本号。首次安装也算作变化。
     */
    public static boolean isVersionChanged(Context context) {
        int current = getVersionCode(context);
        // A default of -1 makes the first run count as a change. The check also saves the current
        // code: with 12 stored and 13 current, the first call returns true and writes 13, and
        // later calls return false. So only one caller per upgrade sees true.
        int stored = SharedPreUtils.getInstance().getInt(KEY_VERSION_CODE, -1);
        if (stored != current) {
            SharedPreUtils.getInstance().putInt(KEY_VERSION_CODE, current);
            return true;
        }
        return false;
    }

    /**
     * 打开本应用的启动页。
     */
    public static void launchApp(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        // NEW_TASK is needed when the context is not an Activity, such as the application context.
        // If there is no launch intent, nothing happens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
