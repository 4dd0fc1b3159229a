/*
 * Shows an about screen. initView sets the title bar text, the app name from resources, and the
 * version name read through PackageInfoUtils prefixed with "版本". initListeners makes the back icon
 * close the activity.
 */
package com.dramelin.free.activity;

import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.utils.PackageInfoUtils;

/**
 * 关于我们: 应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_about_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_about_version)).setText("版本 " + PackageInfoUtils.getVersionName(mContext));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
