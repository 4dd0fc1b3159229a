// Stand-in for the Alibaba feedback SDK (not served by any registry): opens a mail app with the app's ext info as the body.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

public class FeedbackAPI {

    private static Application application;
    private static JSONObject appExtInfo;

    private FeedbackAPI() {
    }

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    // 反馈页的外观: 这里没有自己的页面, 不用
    public static void setTranslucent(boolean value) {
    }

    public static void setBackIcon(int resId) {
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
}
