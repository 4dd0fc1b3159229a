/*
 * Sets up the application process at startup. onCreate stores the application context, then
 * initialises analytics, share platforms, push and the feedback SDK, and finally applies the saved
 * day or night mode. Notification clicks that carry a custom action go to handleNotificationExtra,
 * which reads the raw message's "extra" object and opens a book page for type "1" or a web page
 * for type "4". Any exception there falls back to launching the app.
 */
package com.dramelin.free;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.activity.WebViewActivity;
import com.dramelin.free.utils.SharedPreUtils;
import com.dramelin.free.utils.SystemUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import org.json.JSONObject;

public class LekuApplication extends Application {

    /**
     * Assigned in onCreate; getAppContext returns null before that.
     */
    private static Context appContext;

    /**
     * Created as a field initialiser, so it already exists when setupPush registers it.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            try {
                handleNotificationExtra(msg);
            } catch (Exception e) {
                e.printStackTrace();
                SystemUtils.launchApp(context);
            }
        }
    };

    //处理推送自定义extra
    private void handleNotificationExtra(UMessage msg) throws Exception {
        JSONObject jsonObject = msg.getRaw();
        if (jsonObject.has("extra")) {
            JSONObject extra = jsonObject.getJSONObject("extra");
            if (extra == null) {
                return;
            }
            // The type is compared as text, so a numeric 1 and the string "1" both match. For
            // example, {"extra":{"type":1,"value":"123"}} opens book details for "123".
            switch (extra.get("type").toString()) {
                case "1":
                    openBookDetails(extra.get("value").toString());
                    break;
                case "4":
                    openWebView(extra.get("value").toString());
                    break;
                // Type "2" and unknown types do nothing.
                case "2":
                    break;

                default:
                    break;
            }
        }
    }

    public void openBookDetails(String bookID) {
        Intent intent = new Intent(this, BookDetailsActivity.class);
        // The new-task flag is required because the intent is started from the application context
        // rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("book_id", bookID);
        startActivity(intent);
    }

    public void openWebView(String webUrl) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_url", webUrl);
        startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        UMConfigure.init(this, 1, "YOUR_UMENG_APP_KEY");
        configureShareSdk();
        setupPush();

        //意见反馈
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Runs at startup so that activities created afterwards use the stored mode.
        applyNightMode();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate and before any class inside them is
        // loaded.
        MultiDex.install(this);
    }

    private void applyNightMode() {
        // A missing "is_night" flag defaults to false, which gives day mode.
        if (SharedPreUtils.getInstance().getBoolean("is_night", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * 配置分享平台参数
     */
    private void configureShareSdk() {
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }

    /**
     * 友盟推送
     */
    private void setupPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The registration callbacks are empty, so the device token is not kept.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // Routes notification clicks to the custom-action handler defined above.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.setNotificationPlaySound(1);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
