/*
 * Wraps the app-wide SharedPreferences file behind a lazily created singleton. The instance holds
 * no state of its own; each call fetches the preferences through the application context. Writes
 * use apply, so the next read sees the value at once while the disk write runs in the background.
 */
package com.dramelin.free.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramelin.free.LekuApplication;

/**
 * 应用级的键值存储，全部写在 "leku_prefs" 里。
 */
public class SharedPreUtils {

    private static final String PREFS_NAME = "leku_prefs";
    private static volatile SharedPreUtils sInstance;

    private SharedPreUtils() {
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the lock ensures only one instance is created.
     */
    public static SharedPreUtils getInstance() {
        if (sInstance == null) {
            synchronized (SharedPreUtils.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreUtils();
                }
            }
        }
        return sInstance;
    }

    // 每次从当前的 Application 取，系统本身会缓存同名的 SharedPreferences
    private SharedPreferences prefs() {
        // Needs LekuApplication.getAppContext() to be non-null, so these methods must not run
        // before the application context is set.
        return LekuApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: a missing key gives "".
     */
    public String getString(String key) {
        String value = prefs().getString(key, "");
        return value == null ? "" : value;
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException, so each key
     * must keep one type.
     */
    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
