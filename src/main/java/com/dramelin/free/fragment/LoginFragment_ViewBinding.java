/*
 * Attaches LoginFragment's view fields to views found under the given layout root and sends clicks
 * on three of them to the fragment's onClick. unbind reverses every step. The constructor must run
 * on the UI thread after the layout is inflated, because each lookup throws if its id is missing.
 * unbind may be called only once.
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

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields. It is set to null there, which is also how a
   * second unbind is detected.
   */
  private LoginFragment target;

  /**
   * Click views are kept separately so unbind can remove their listeners later.
   */
  private View loginView;
  private View seePwdView;
  private View fgtPwdView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    View view =
        Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    loginView = view;
    // The debouncing listener ignores further clicks until the first has been handled, so a fast
    // double tap on login calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.see_pwd, "field 'see_pwd' and method 'onClick'");
    target.see_pwd = Utils.castView(view, R.id.see_pwd, "field 'see_pwd'", ImageView.class);
    seePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.forget_pwd, "field 'fgt_pwd' and method 'onClick'");
    target.fgt_pwd = Utils.castView(view, R.id.forget_pwd, "field 'fgt_pwd'", TextView.class);
    fgtPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Clearing target before anything else makes any second call throw here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile = null;
    target.password = null;
    target.login = null;
    target.see_pwd = null;
    target.fgt_pwd = null;

    // Each anonymous listener captures the final target, so removing them stops the views from
    // keeping the fragment reachable.
    loginView.setOnClickListener(null);
    loginView = null;
    seePwdView.setOnClickListener(null);
    seePwdView = null;
    fgtPwdView.setOnClickListener(null);
    fgtPwdView = null;
  }
}
