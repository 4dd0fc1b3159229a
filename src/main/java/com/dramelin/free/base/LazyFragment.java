/*
 * Fragment base whose subclasses fill the returned FrameLayout later through setContentView; each
 * call replaces the previous content. onCreateView registers with EventBus and calls
 * onCreateViewLazy at once, and onResume forwards to onResumeLazy. onDestroyView unbinds views,
 * unregisters, clears subscriptions and drops rootView.
 */
package com.dramelin.free.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.dramelin.free.bean.EventBusMessage;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分页用的 Fragment 基类。onCreateView 只建一个空容器, 子类在 onCreateViewLazy 里
 * setContentView(布局) 后自己绑定(unbinder = ButterKnife.bind(this, rootView))并初始化。
 */
public abstract class LazyFragment extends Fragment {

    /**
     * The layout set by the last setContentView call. It is null before the first call and after
     * onDestroyView.
     */
    protected View rootView;
    /**
     * Set by the subclass after binding. onDestroyView unbinds it and sets it to null.
     */
    protected Unbinder unbinder;
    protected Context context;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * A new container is created on every onCreateView, so content from an earlier view lifetime
     * is never reused.
     */
    private FrameLayout container;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                   @Nullable Bundle savedInstanceState) {
        context = getContext();
        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onCreateViewLazy(savedInstanceState);
        return container;
    }

    /**
     * 视图入口: 子类在这里 setContentView、绑定并初始化
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * 把布局填充为 rootView 并放进容器
     */
    protected void setContentView(@LayoutRes int layoutResId) {
        // Inflates with the container as parent, so the layout's root params are resolved for a
        // FrameLayout, but does not attach. removeAllViews then leaves this layout as the
        // container's only child.
        rootView = LayoutInflater.from(context).inflate(layoutResId, container, false);
        container.removeAllViews();
        container.addView(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after the view is created.
        onResumeLazy();
    }

    protected void onResumeLazy() {
    }

    protected void initArguments(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListener(Bundle savedInstanceState) {
    }

    protected void setupViews(Bundle savedInstanceState) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventBusMessage msg) {
    }

    protected void openActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Bindings are undone before the unregister. Clearing instead of disposing keeps the
        // CompositeDisposable usable when the view is recreated.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        EventBus.getDefault().unregister(this);
        mCompositeDisposable.clear();
        rootView = null;
    }
}
