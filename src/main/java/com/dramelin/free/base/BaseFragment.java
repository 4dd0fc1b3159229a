/*
 * Base fragment. onCreateView inflates the layout, binds views with ButterKnife and registers with
 * EventBus, and onViewCreated then calls the init hooks in order. onDestroyView undoes the
 * EventBus registration, the subscriptions and the view bindings. Each view lifetime therefore
 * pairs one registration with one unregistration.
 */
package com.dramelin.free.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramelin.free.bean.EventBusMessage;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类: 布局 -> 绑定 -> initData -> initView -> setupListeners -> onAfterCreate
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Unbinder mBinder;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would give the view a parent twice.
        View view = inflater.inflate(getLayoutId(), container, false);
        mBinder = ButterKnife.bind(this, view);
        // Cached while the fragment is attached, so openActivity later starts activities from the
        // host's context.
        mContext = getContext();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run only after the view exists, so all four can use bound views. Each gets the
        // same saved state, which is null on first creation.
        initData(savedInstanceState);
        initView(savedInstanceState);
        setupListeners(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void setupListeners(Bundle savedInstanceState) {
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventBusMessage msg) {
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // clear 而不是 dispose: 视图重建后还能继续添加
        mCompositeDisposable.clear();
        // Unbinding clears the bound view fields. Setting the binder to null makes a second call
        // do nothing.
        if (mBinder != null) {
            mBinder.unbind();
            mBinder = null;
        }
    }
}
