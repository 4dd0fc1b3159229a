/*
 * Connects MyFragment's annotated fields to views in the inflated layout and sends clicks on ten
 * views to its single onViewClicked handler, which branches on the view id. Four views are both
 * fields and click targets, seven are fields only, and six are click targets with no field. Each
 * lookup throws if its id is missing from the layout, so the constructor needs the full layout
 * inflated. unbind reverses all of it and may run only once.
 */
package com.dramelin.free.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelin.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as released.
   */
  private MyFragment target;

  /**
   * Every click target is kept here, including those with no field in the fragment, so its
   * listener can be removed in unbind.
   */
  private View loginView;
  private View recentReadView;
  private View supportView;
  private View addQqView;
  private View copyView;
  private View personalInterestView;
  private View timeModeView;
  private View suggestView;
  private View clearView;
  private View aboutUsView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view =
        Utils.findRequiredView(source, R.id.rl_login, "field 'rlLogin' and method 'onViewClicked'");
    target.rlLogin = Utils.castView(view, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
    loginView = view;
    // Debouncing ignores further clicks until the first has been handled, so a double tap opens a
    // single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.circleHeadImage = Utils.findRequiredViewAsType(source, R.id.iv_loginpic, "field 'circleHeadImage'", CircleImageView.class);
    // Bound without a listener. Its click handler is attached by the fragment itself, so unbind
    // does not remove it.
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", TextView.class);
    view =
        Utils.findRequiredView(source, R.id.rl_recent_read, "field 'rlRecentRead' and method 'onViewClicked'");
    target.rlRecentRead =
        Utils.castView(view, R.id.rl_recent_read, "field 'rlRecentRead'", RelativeLayout.class);
    recentReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.rl_support, "field 'rlSupport' and method 'onViewClicked'");
    target.rlSupport = Utils.castView(view, R.id.rl_support, "field 'rlSupport'", RelativeLayout.class);
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.rl_add_qq, "field 'rlAddQq' and method 'onViewClicked'");
    target.rlAddQq = Utils.castView(view, R.id.rl_add_qq, "field 'rlAddQq'", RelativeLayout.class);
    addQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mAccountTv'", TextView.class);
    target.tvUseDays = Utils.findRequiredViewAsType(source, R.id.tv_use_days, "field 'tvUseDays'", TextView.class);
    target.mTvNightMode = Utils.findRequiredViewAsType(source, R.id.tv_time_mode, "field 'mTvNightMode'", TextView.class);
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switch_compat, "field 'switchCompat'", SwitchCompat.class);
    target.imgTimeMode = Utils.findRequiredViewAsType(source, R.id.img_time_mode, "field 'imgTimeMode'", ImageView.class);
    // No field exists for this view. The description names only the method, and it is used in the
    // error message if the id is missing.
    view =
        Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.rl_personal_interest, "method 'onViewClicked'");
    personalInterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.rl_time_mode, "method 'onViewClicked'");
    timeModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.rl_suggest, "method 'onViewClicked'");
    suggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.rl_clear, "method 'onViewClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call fails here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment detect unbound views, as its null checks in onEvent do.
    target.rlLogin = null;
    target.circleHeadImage = null;
    target.mUserNameTv = null;
    target.rlRecentRead = null;
    target.rlSupport = null;
    target.rlAddQq = null;
    target.mAccountTv = null;
    target.tvUseDays = null;
    target.mTvNightMode = null;
    target.switchCompat = null;
    target.imgTimeMode = null;

    // The anonymous listeners hold the final target, so removing them keeps the views from
    // retaining the fragment.
    loginView.setOnClickListener(null);
    loginView = null;
    recentReadView.setOnClickListener(null);
    recentReadView = null;
    supportView.setOnClickListener(null);
    supportView = null;
    addQqView.setOnClickListener(null);
    addQqView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    personalInterestView.setOnClickListener(null);
    personalInterestView = null;
    timeModeView.setOnClickListener(null);
    timeModeView = null;
    suggestView.setOnClickListener(null);
    suggestView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
  }
}
