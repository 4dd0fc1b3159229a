/*
 * Writes an error-level log line; a null message is logged as the text "null".
 */
package com.dramelin.free.utils;

import android.util.Log;

public class LogUtils {

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
