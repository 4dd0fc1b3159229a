/*
 * Binds HandPickFragment's seven view fields to the views in its layout by resource id and clears
 * them again on unbind. The constructor runs once per bound view tree; unbind nulls each field and
 * the stored target, so a second unbind call fails.
 */
package com.dramelin.free.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelin.free.R;
import com.dramelin.free.widget.EmptyLayout;
import com.dramelin.free.widget.FixedRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HandPickFragment_ViewBinding implements Unbinder {
  private HandPickFragment target;

  @UiThread
  public HandPickFragment_ViewBinding(HandPickFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type. ButterKnife's required
    // lookup throws when the id is missing, and the string names the field in that error.
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_recyclerView, "field 'mRecyclerView'", FixedRecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout_hand_pick, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.rvHomeMore = Utils.findRequiredViewAsType(source, R.id.rv_home_more, "field 'rvHomeMore'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandPickFragment target = this.target;
    // The target is cleared first, so a second call meets null and throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mSmartRefreshLayout = null;
    target.spinner = null;
    target.rvHomeMore = null;
    target.mScrollView = null;
  }
}
