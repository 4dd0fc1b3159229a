/*
 * Base for every screen. onCreate inflates the layout, binds views with ButterKnife and registers
 * with the default EventBus. It then runs the subclass hooks in a fixed order and finds the first
 * Toolbar in the content tree before initView. Rx subscriptions passed to addDisposable share one
 * CompositeDisposable, and onDestroy disposes it right after the EventBus unregister.
 */
package com.dramelin.free.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dramelin.free.bean.EventBusMessage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类: 布局 -> 绑定 -> initData -> initToolbar -> initView -> initListeners
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate to the runtime subclass's simple name, e.g. a subclass named MainActivity
     * gets "MainActivity". It is null before onCreate runs.
     */
    protected String TAG;
    protected Context mContext;
    /**
     * Disposed in onDestroy. After that, the CompositeDisposable disposes any Disposable added to
     * it immediately instead of keeping it.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * 没有侧滑返回库, 只记录开关
     */
    protected boolean mSwipeBackEnable = true;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, because ButterKnife looks up the annotated views in the
        // layout just set.
        ButterKnife.bind(this);
        mContext = this;
        TAG = getClass().getSimpleName();
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData runs before the toolbar and views are set up, so anything it prepares is
        // available to initToolbar and initView.
        initData(savedInstanceState);
        // Searches from the window's content view, so only a Toolbar inside the inflated layout is
        // found. If there is none, initToolbar is skipped.
        Toolbar toolbar = findToolbar(findViewById(android.R.id.content));
        if (toolbar != null) {
            initToolbar(toolbar);
        }
        initView();
        initListeners();
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 布局里找到的第一个 Toolbar, 返回键交给 onBackPressed
     */
    protected void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventBusMessage msg) {
    }

    protected void openActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * Sets up a vertical linear list and turns off nested scrolling, so the list does not run its
     * own nested-scroll handling inside a scrolling parent.
     */
    protected void setupRecyclerView(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setNestedScrollingEnabled(false);
    }

    protected void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    /**
     * Subscriptions added here are disposed when the activity is destroyed.
     */
    protected void addDisposable(Disposable d) {
        mCompositeDisposable.add(d);
    }

    /**
     * Pre-order depth-first search. It checks the view itself first, then each child in index
     * order, and returns the first Toolbar it meets. A view that is neither a Toolbar nor a
     * ViewGroup yields null.
     */
    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mCompositeDisposable.dispose();
    }
}
