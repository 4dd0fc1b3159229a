/*
 * Small helpers that start activities from intents, allow an action at most once per calendar day
 * through SharedPreUtils, and pick a greeting by hour of day.
 */
package com.dramelin.free.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

public class CommonUtils {

    /**
     * Prefix of the group-join link; the group key is appended directly after it.
     */
    private static final String QQ_GROUP_URL = "mqqopensdkapi://bizAgent/qm/qr?url="
            + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    /**
     * 每天最多放行一次：prefKey 下记着上次放行的日期（yyyyMMdd），今天还没放行过就记下今天并返回 true。
     */
    public static boolean canShowAgain(String prefKey) {
        int today = DateUtils.getDay(System.currentTimeMillis());
        // The default of 0 never equals a real day number, so the first call for a key returns
        // true.
        int lastDay = SharedPreUtils.getInstance().getInt(prefKey, 0);
        // Only equality is tested, so any stored day different from today, even a later one after
        // a clock change, lets the call through once.
        if (lastDay == today) {
            return false;
        }
        SharedPreUtils.getInstance().putInt(prefKey, today);
        return true;
    }

    /**
     * 按当前钟点问候：5–11 早上好，11–13 中午好，13–18 下午好，其余晚上好。
     */
    public static String getGreeting() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // At the boundaries, hour 11 gets the noon greeting, hour 18 gets the evening one, and
        // hours 0–4 also fall through to evening.
        if (hour >= 5 && hour < 11) {
            return "早上好";
        } else if (hour >= 11 && hour < 13) {
            return "中午好";
        } else if (hour >= 13 && hour < 18) {
            return "下午好";
        }
        return "晚上好";
    }

    /**
     * 打开应用市场的本应用详情页，没有市场时提示。
     */
    public static void goToAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The NEW_TASK flag lets this start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("您的手机没有安装应用市场");
        }
    }

    /**
     * 用手机 QQ 打开加群页，key 为群的 key。未安装 QQ 等失败时返回 false。
     */
    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(QQ_GROUP_URL + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void startActivity(Context context, Class<?> clazz, String key, String value) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(key, value);
        start(context, intent);
    }

    public static void startActivity(Context context, Class<?> clazz, String key1, String value1, String key2, int value2) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        start(context, intent);
    }

    /**
     * Package-private so that JumpUtils and LabelUtils can share it.
     */
    static void start(Context context, Intent intent) {
        // 非 Activity 的 Context 需要新任务栈
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
