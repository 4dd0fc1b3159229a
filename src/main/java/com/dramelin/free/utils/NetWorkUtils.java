/*
 * Reports the connection type of the active network. It returns NETWORK_NONE when the application
 * context, the connectivity service or a connected network is missing.
 */
package com.dramelin.free.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramelin.free.LekuApplication;

public class NetWorkUtils {

    public static final int NETWORK_NONE = -1;

    /**
     * 当前活动网络的类型（ConnectivityManager.TYPE_*），无网络时为 -1。
     */
    public static int getNetworkType() {
        Context context = LekuApplication.getAppContext();
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none, so only a connected network
        // yields a ConnectivityManager type.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType();
    }
}
