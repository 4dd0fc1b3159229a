/*
 * Runs a phone sign-up form with a mobile number, an SMS code and a password, plus a button that
 * sends the code and starts a 60-second countdown. Three text watchers check the fields again
 * after each edit. They make the register button clickable, and change its background, only when
 * the number passes StringUtils.isMobile, the code is not empty and the password passes
 * isPasswordValid. Clicks on the code button, the eye icon and the register button all reach
 * onClick, which switches on the view id. Registering goes through LoginUtils with the number and
 * code. TimeCount drives the code button's label until it finishes or the fragment is destroyed.
 */
package com.dramelin.free.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.dramelin.free.R;
import com.dramelin.free.base.BaseFragment;
import com.dramelin.free.base.BaseResponse;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.LoginUtils;
import com.dramelin.free.utils.StringUtils;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;

public class RegisterFragment extends BaseFragment {

    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.see_pwd)
    ImageView see_pwd;
    @BindView(R.id.register)
    TextView register;

    /**
     * False means the password is masked; the eye icon flips it.
     */
    private boolean passwordVisible;
    /**
     * Stays null until the first code request; it is kept so that a running countdown can be
     * cancelled.
     */
    private TimeCount timer = null;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        super.setupListeners(savedInstanceState);
        mobile.clearFocus();
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the mobile watcher toggles the code button; the other two watchers leave it
                // as it is.
                if (StringUtils.isMobile(s.toString())) {
                    getcode.setClickable(true);
                } else {
                    getcode.setClickable(false);
                }
                // All three watchers repeat this check, so the button state is correct whichever
                // field was edited last.
                if (StringUtils.isMobile(mobile.getText().toString()) && !TextUtils.isEmpty(code.getText().toString())
                        && StringUtils.isPasswordValid(password.getText().toString())) {
                    register.setClickable(true);
                    register.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                } else {
                    register.setClickable(false);
                    register.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                }
            }
        });

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isMobile(mobile.getText().toString()) && StringUtils.isPasswordValid(password.getText().toString())
                        && !TextUtils.isEmpty(code.getText().toString())) {
                    register.setClickable(true);
                    register.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                } else {
                    register.setClickable(false);
                    register.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isMobile(mobile.getText().toString()) && StringUtils.isPasswordValid(password.getText().toString())
                        && !TextUtils.isEmpty(code.getText().toString())) {
                    register.setClickable(true);
                    // Gives the same result as the other watchers, but sets the background by
                    // resource id instead of a fetched drawable.
                    register.setBackgroundResource(R.drawable.btn_pressed);
                } else {
                    register.setClickable(false);
                    register.setBackgroundResource(R.drawable.round_sendcode_gray);
                }
            }
        });
    }

    @OnClick({R.id.getcode, R.id.see_pwd, R.id.register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode:
                if (StringUtils.isMobile(mobile.getText().toString())) {
                    sendCode();
                    // 60000 ms with a 1000 ms interval: a 60 s countdown that ticks about once a
                    // second. A countdown still running is cancelled before the new one starts.
                    if (timer != null) timer.cancel();
                    timer = new TimeCount(60000, 1000);
                    timer.start();
                } else {
                    // An invalid number only shows a toast; no request is sent and no countdown
                    // starts.
                    ToastUtil.show(getString(R.string.input_effective_phone));
                }
                break;
            case R.id.see_pwd:
                if (!passwordVisible) {
                    passwordVisible = true;
                    see_pwd.setImageResource(R.drawable.ic_pwd_can_see);
                    // Plain text shows the password. Changing the input type moves the cursor, so
                    // setSelection puts it back at the end of the text.
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                    password.setSelection(password.getText().length());
                } else {
                    passwordVisible = false;
                    see_pwd.setImageResource(R.drawable.ic_pwd_not_see);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                }
                break;
            case R.id.register:
                // The checks run in order and stop at the first failure, each with its own toast.
                if (!StringUtils.isMobile(mobile.getText().toString())) {
                    ToastUtil.show(getString(R.string.mobile_error));
                    return;
                }
                if (!StringUtils.isPasswordValid(password.getText().toString())) {
                    ToastUtil.show(getString(R.string.password_error));
                    return;
                }
                submitRegister();
                break;
        }
    }

    // 服务端没有注册接口: 用手机号和验证码登录
    private void submitRegister() {
        // The listener receives an error message; empty or null means success, which shows a toast
        // and closes the hosting activity.
        LoginUtils loginUtils = new LoginUtils(getContext());
        loginUtils.setLoginListener(error -> {
            // An answer after the form has gone is dropped.
            if (!isAdded()) return;
            if (TextUtils.isEmpty(error)) {
                ToastUtil.show(getString(R.string.auth_success));
                getActivity().finish();
            } else {
                ToastUtil.show(error);
            }
        });
        // Only the number and the code are sent; the password is not used here.
        loginUtils.login(mobile.getText().toString(), code.getText().toString());
    }

    private void clearInputs() {

    }

    private void sendCode() {
        // Asks the server to text a code to the number, passing "login" to match the login call
        // that registering uses. Only success is handled here, by showing the server's message.
        // The call runs on the io scheduler and reports back on the main thread.
        RetrofitHelper.getUserService()
                .sendVerifyCode(SystemUtils.getUid(), mobile.getText().toString(), "login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>(mContext, mCompositeDisposable) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtil.show(response.getMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no more ticks arrive for this fragment.
        if (timer != null) timer.cancel();
    }

    /**
     * An inner class, so its callbacks can reach getcode and the fragment's state. Each callback
     * checks isAdded and getActivity first, because the timer runs on its own schedule apart from
     * the fragment's lifecycle.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            if (isAdded() && getActivity() != null) {
                // Restores the button once the 60 seconds are up.
                getcode.setText(getString(R.string.get_again));
                getcode.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                getcode.setClickable(true);
                getcode.setBackgroundResource(R.drawable.code_orange_back);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (isAdded() && getActivity() != null) {
                getcode.setBackgroundResource(R.drawable.round_sendcode_gray);
                // Integer division rounds the remaining time down, so 59999 ms shows as 59s.
                getcode.setText(millisUntilFinished / 1000 + "s" + getString(R.string.later_getcode));
                getcode.setTextColor(ContextCompat.getColor(getActivity(), R.color.code_gray));
            }


        }
    }
}
