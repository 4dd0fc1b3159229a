/*
 * Connects RegisterFragment's six view fields to views found by id, and sends clicks on the code,
 * eye and register views to its onClick. Each lookup throws if the id is missing from the layout,
 * with a message naming the field. The three clickable views are also kept in fields of their own
 * so that unbind can remove their listeners after nulling the fragment's fields. A second unbind
 * throws because target is already null.
 */
package com.dramelin.free.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelin.free.R;

public class RegisterFragment_ViewBinding implements Unbinder {
    private RegisterFragment target;

    /**
     * Kept only so that unbind can detach the click listeners.
     */
    private View getcodeView;
    private View seePwdView;
    private View registerView;

    @UiThread
    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;

        View view;
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        // Looked up once as a plain View, cast for the fragment's field, and kept for the
        // listener.
        view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
        target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", TextView.class);
        getcodeView = view;
        // DebouncingOnClickListener drops clicks that follow too closely on one already handled,
        // then passes the view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        view = Utils.findRequiredView(source, R.id.see_pwd, "field 'see_pwd' and method 'onClick'");
        target.see_pwd = Utils.castView(view, R.id.see_pwd, "field 'see_pwd'", ImageView.class);
        seePwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
        target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mobile = null;
        target.code = null;
        target.getcode = null;
        target.password = null;
        target.see_pwd = null;
        target.register = null;

        // Removing the listeners stops the views from holding the fragment through the target that
        // each listener captured.
        getcodeView.setOnClickListener(null);
        getcodeView = null;
        seePwdView.setOnClickListener(null);
        seePwdView = null;
        registerView.setOnClickListener(null);
        registerView = null;
    }
}
