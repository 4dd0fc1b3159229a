/*
 * Screen base that gets a presenter from the subclass and attaches the activity to it, but only
 * when the activity implements the view contract. It then runs the BaseActivity setup and finally
 * calls loadBookChapters. In onDestroy, the presenter is detached after the base teardown.
 */
package com.dramelin.free.base;

import android.os.Bundle;

/**
 * 带 Presenter 的页面: 初始化结束后调用 loadBookChapters() 开始加载
 */
public abstract class BaseMVPActivity extends BaseActivity {

    protected BaseContract.BasePresenter mPresenter;

    protected abstract BaseContract.BasePresenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先绑定 Presenter, initView/initListeners 里的回调就能用上它
        mPresenter = getPresenter();
        if (mPresenter != null && this instanceof BaseContract.BaseView) {
            mPresenter.attachView((BaseContract.BaseView) this);
        }
        super.onCreate(savedInstanceState);
        loadBookChapters();
    }

    protected void loadBookChapters() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
