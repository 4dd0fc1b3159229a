/*
 * Sets the title text and makes the back arrow finish the screen; the rest of the page comes from
 * the activity_login layout.
 */
package com.dramelin.free.activity;

import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.BaseActivity;

/**
 * 登录页: 上面是 LoginFragment, 下面是 RegisterFragment, 登录成功后由表单关闭本页
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
