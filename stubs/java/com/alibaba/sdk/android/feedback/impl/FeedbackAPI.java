// Stand-in for Alibaba feedback SDK (not served by any registry): keeps its settings and opens a mail app with the ext info as body.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

public class FeedbackAPI {

    private static Application application;
    private static String appKey;
    private static String appSecret;
    private static boolean translucent;
    private static int backIcon;
    private static JSONObject appExtInfo;

    private FeedbackAPI() {
    }

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
        appSecret = secret;
    }

    public static void setTranslucent(boolean value) {
        translucent = value;
    }

    public static void setBackIcon(int resId) {
        backIcon = resId;
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void openFeedbackActivity() {
        if (application == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
        intent.putExtra(Intent.EXTRA_TEXT, appExtInfo == null ? "" : appExtInfo.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            application.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有邮件应用
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static boolean isTranslucent() {
        return translucent;
    }

    public static int getBackIcon() {
        return backIcon;
    }

    public static JSONObject getAppExtInfo() {
        return appExtInfo;
    }
}
