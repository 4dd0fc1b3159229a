/*
 * Single observer that ties a request to its page. onSubscribe files the subscription in the
 * owner's CompositeDisposable, and onSuccess does nothing unless a subclass overrides it. onError
 * logs the failure and may show a toast.
 */
package com.dramelin.free.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dramelin.free.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求的基础观察者。owner 是 CompositeDisposable 时订阅会加入其中(页面销毁时一起取消),
 * 是 String 时作为日志 tag。
 */
public class BaseSubscriber<T> implements SingleObserver<T> {

    private final Context mContext;
    private final Object mOwner;
    private final boolean mShowError;

    public BaseSubscriber(Context context, Object owner) {
        this(context, owner, true);
    }

    /**
     * With showError false, errors are still logged but no toast is shown.
     */
    public BaseSubscriber(Context context, Object owner, boolean showError) {
        mContext = context;
        mOwner = owner;
        mShowError = showError;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mOwner instanceof CompositeDisposable) {
            ((CompositeDisposable) mOwner).add(d);
        }
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Any owner that is not a String, such as a CompositeDisposable, uses the fixed tag.
        String tag = mOwner instanceof String ? (String) mOwner : "BaseSubscriber";
        Log.e(tag, "request failed", e);
        // 页面已经关闭就不再提示
        if (!mShowError || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        // A null or empty exception message is replaced by the fixed fallback text.
        String msg = e.getMessage();
        ToastUtil.show(msg == null || msg.length() == 0 ? "网络出错了" : msg);
    }
}
