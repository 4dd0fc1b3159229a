/*
 * Shows short toasts with the application context, posting to the main thread when called from any
 * other thread.
 */
package com.dramelin.free.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dramelin.free.LekuApplication;

public class ToastUtil {

    private static Handler sMainHandler;

    /**
     * 在主线程弹出短 Toast，可在任意线程调用。
     */
    public static void show(final String msg) {
        // Null or empty messages show nothing.
        if (msg == null || msg.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg);
        } else {
            mainHandler().post(() -> showNow(msg));
        }
    }

    /**
     * The handler is created once, on the first call from off the main thread. synchronized stops
     * two threads from each making a separate handler.
     */
    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static void showNow(String msg) {
        Context context = LekuApplication.getAppContext();
        // Without an application context the message is dropped.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
