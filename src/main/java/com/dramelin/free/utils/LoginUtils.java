/*
 * Sends a phone login request on the IO thread and handles the result on the main thread through
 * BaseSubscriber. On success the account fields are saved to SharedPreUtils, the stored uid is
 * replaced, and the listener receives an empty string. On failure the listener receives the
 * exception message or a default text. A listener must be set before the response arrives in order
 * to be told the result.
 */
package com.dramelin.free.utils;

import android.content.Context;

import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.bean.LoginByPhoneEntity;
import com.dramelin.free.listener.OnUserLoginListener;
import com.dramelin.free.network.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 手机号登录（服务端只有验证码登录，password 作为 verifyCode 发送）。
 * 结果交给 OnUserLoginListener：成功为 ""，失败为错误信息。
 */
public class LoginUtils {

    private final Context mContext;
    private OnUserLoginListener mLoginListener;

    public LoginUtils(Context context) {
        mContext = context;
    }

    public void setLoginListener(OnUserLoginListener listener) {
        mLoginListener = listener;
    }

    public void login(String mobile, String password) {
        // The request carries the uid from SystemUtils at call time; on success the "uid"
        // preference is overwritten with the account's uid.
        RetrofitHelper.getUserService()
                .loginByPhone(SystemUtils.getUid(), mobile, password)
                .map(new RetrofitHelper.HttpResultFunc<LoginByPhoneEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginByPhoneEntity>(mContext, "LoginUtils", false) {
                    @Override
                    public void onSuccess(LoginByPhoneEntity user) {
                        // 账号、昵称、头像供“我的”页读取，uid 换成账号的
                        SharedPreUtils prefs = SharedPreUtils.getInstance();
                        prefs.putString("user_account", user.getPhoneNum());
                        prefs.putString("user_name", user.getNick());
                        prefs.putString("user_head_image_url", user.getHeader());
                        prefs.putString("uid", user.getUid());
                        answer("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs before the listener is told.
                        super.onError(e);
                        // An empty message is replaced with a default text, because "" means
                        // success to the listener.
                        answer(StringUtils.isEmpty(e.getMessage()) ? "登录失败" : e.getMessage());
                    }
                });
    }

    /**
     * With no listener set, the result is dropped.
     */
    private void answer(String error) {
        if (mLoginListener != null) {
            mLoginListener.onUserLogin(error);
        }
    }
}
