package com.dramelin.free.utils;

import android.content.Context;

import com.dramelin.free.bean.LoginByPhoneEntity;
import com.dramelin.free.listener.OnUserLoginListener;
import com.dramelin.free.network.RetrofitHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 手机号登录。结果交给 OnUserLoginListener：成功为 ""，失败为错误信息。
 */
public class LoginUtils {

    private final Context mContext;
    private OnUserLoginListener mLoginListener;
    private Disposable mDisposable;

    public LoginUtils(Context context) {
        mContext = context;
    }

    public void setLoginListener(OnUserLoginListener listener) {
        mLoginListener = listener;
    }

    public void login(final String mobile, String password) {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        RetrofitHelper.getUserService()
                .loginByPhone(SystemUtils.getUid(), mobile, password)
                .map(response -> toJson(new RetrofitHelper.HttpResultFunc<LoginByPhoneEntity>().unwrapResponse(response)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(JsonObject user) {
                        saveUser(mobile, user);
                        answer("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = e.getMessage();
                        answer(StringUtils.isEmpty(msg) ? "登录失败" : msg);
                    }
                });
    }

    /**
     * 保存登录结果：账号（服务端给的手机号，没有则用输入的）、昵称、头像与 uid。
     */
    private void saveUser(String mobile, JsonObject user) {
        SharedPreUtils prefs = SharedPreUtils.getInstance();
        String account = field(user, "phoneNum");
        prefs.putString("user_account", StringUtils.isEmpty(account) ? mobile : account);
        String nick = field(user, "nick");
        if (!StringUtils.isEmpty(nick)) {
            prefs.putString("user_name", nick);
        }
        String header = field(user, "header");
        if (!StringUtils.isEmpty(header)) {
            prefs.putString("user_head_image_url", header);
        }
        String uid = field(user, "uid");
        if (!StringUtils.isEmpty(uid)) {
            prefs.putString("uid", uid);
        }
    }

    private void answer(String error) {
        if (mLoginListener != null) {
            mLoginListener.onUserLogin(error);
        }
    }

    // 登录应答的字段按 JSON 名读取，data 为空时当作空对象
    private static JsonObject toJson(Object data) {
        if (data != null) {
            JsonElement tree = new Gson().toJsonTree(data);
            if (tree.isJsonObject()) {
                return tree.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static String field(JsonObject json, String name) {
        JsonElement value = json.get(name);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return "";
        }
        return value.getAsString();
    }
}
