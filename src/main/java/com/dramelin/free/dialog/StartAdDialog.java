/*
 * Shows a startup ad with an optional title and an image. Tapping the image opens a target chosen
 * by showType and then closes the dialog. The close text only closes it.
 */
package com.dramelin.free.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.activity.WebViewActivity;
import com.dramelin.free.utils.ImageUtils;

/**
 * 启动弹窗广告。点图片按 showType 跳转: "BK" 书籍详情(relaId 为书 id), "H5" 网页(relaId 为地址)。
 */
public class StartAdDialog extends Dialog {

    /**
     * The constructor's context, kept to build and start the target intent.
     */
    private final Context context;
    private final String htitle;
    private final String imgUrl;
    private final String showType;
    private final String relaId;

    public StartAdDialog(@NonNull Context context, String htitle, String imgUrl, String showType, String relaId) {
        super(context);
        this.context = context;
        this.htitle = htitle;
        this.imgUrl = imgUrl;
        this.showType = showType;
        this.relaId = relaId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_start_ad);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView titleTv = findViewById(R.id.tv_start_ad_title);
        ImageView imageIv = findViewById(R.id.iv_start_ad_img);
        // An empty or null title hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(htitle)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(htitle);
        }
        ImageUtils.loadImage(imgUrl, imageIv);
        imageIv.setOnClickListener(v -> {
            openTarget();
            // Dismisses even when openTarget finds no known showType and starts nothing.
            dismiss();
        });
        findViewById(R.id.tv_start_ad_close).setOnClickListener(v -> dismiss());
    }

    private void openTarget() {
        Intent intent;
        if ("BK".equals(showType)) {
            intent = new Intent(context, BookDetailsActivity.class).putExtra("book_id", relaId);
        } else if ("H5".equals(showType)) {
            intent = new Intent(context, WebViewActivity.class)
                    .putExtra("web_url", relaId)
                    .putExtra("title", htitle);
        } else {
            // Any other showType, including null, opens nothing.
            return;
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws an exception.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
