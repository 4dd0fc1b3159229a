/*
 * Shows a login form with a mobile number, a password and a login button. Two text watchers check
 * both fields on every edit and switch the button's background between an active and a grey
 * drawable. One click handler toggles password visibility and, for login, checks the number and
 * then the password before calling LoginUtils with a listener that handles the result. initView
 * must run before any click, since it creates loginUtils.
 */
package com.dramelin.free.fragment;

import android.os.Bundle;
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

import com.dramelin.free.R;
import com.dramelin.free.base.BaseFragment;
import com.dramelin.free.listener.OnUserLoginListener;
import com.dramelin.free.utils.LoginUtils;
import com.dramelin.free.utils.StringUtils;
import com.dramelin.free.utils.ToastUtil;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.forget_pwd)
    TextView fgt_pwd;
    @BindView(R.id.see_pwd)
    ImageView see_pwd;
    private LoginUtils loginUtils;
    /**
     * Starts false, which matches the password field showing its text as masked.
     */
    private boolean passwordVisible;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loginUtils = new LoginUtils(getContext());
        mobile.clearFocus();
        mobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers test both fields, so the button turns active only when the number
                // and the password are both valid, whichever field was edited last.
                if (StringUtils.isMobile(s.toString()) && StringUtils.isPasswordValid(password.getText().toString())){
                    login.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                }else {
                    login.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isPasswordValid(s.toString()) && StringUtils.isMobile(mobile.getText().toString())){
                    login.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                }else {
                    login.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.see_pwd,R.id.login,R.id.forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.see_pwd:
                // Toggling switches the eye icon together with the input type: plain text shows
                // the password and the password variation masks it again.
                if (!passwordVisible) {
                    passwordVisible = true;
                    see_pwd.setImageResource(R.drawable.ic_pwd_can_see);
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                    // The cursor is put back at the end of the text after the input type changes.
                    password.setSelection(password.getText().length());
                } else {
                    passwordVisible = false;
                    see_pwd.setImageResource(R.drawable.ic_pwd_not_see);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                }
                break;
            case R.id.forget_pwd:
                break;
            case R.id.login:
                // The number is checked first, so when both fields are invalid only the mobile
                // error is shown.
                if (!StringUtils.isMobile(mobile.getText().toString())) {
                    ToastUtil.show(getString(R.string.mobile_error));
                    return;
                } else if (!StringUtils.isPasswordValid(password.getText().toString())) {
                    ToastUtil.show(getString(R.string.password_error));
                    return;
                }
                // The listener is set before login starts so the result cannot be missed. The
                // activity finishes only when error is empty; a failure shows its error and keeps
                // the form. An answer after the form has gone is dropped.
                loginUtils.setLoginListener(new OnUserLoginListener() {
                    @Override
                    public void onUserLogin(String error) {
                        if (!isAdded()) return;
                        if (TextUtils.isEmpty(error)) {
                            ToastUtil.show(getString(R.string.auth_success));
                            getActivity().finish();
                        } else {
                            ToastUtil.show(error);
                        }
                    }
                });
                loginUtils.login(mobile.getText().toString(), password.getText().toString());
                break;
            default:
                break;
        }

    }

    /**
     * Layout resource used for this fragment's view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }
}
