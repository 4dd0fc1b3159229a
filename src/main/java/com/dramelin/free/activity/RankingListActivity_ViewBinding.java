/*
 * Binds the ranking screen's indicator, ViewPager, back arrow and title into the activity's
 * fields. When no root is given it searches the window's decor view. No listeners are set, so
 * unbind only nulls the four fields, and it throws if run a second time.
 */
package com.dramelin.free.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelin.free.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class RankingListActivity_ViewBinding implements Unbinder {
    private RankingListActivity target;

    @UiThread
    public RankingListActivity_ViewBinding(RankingListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankingListActivity_ViewBinding(RankingListActivity target, View source) {
        this.target = target;

        target.mLinesIndicator = Utils.findRequiredViewAsType(source, R.id.lines_indicator, "field 'mLinesIndicator'", ScrollIndicatorView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingListActivity target = this.target;
        // Clearing the target first makes a repeated unbind fail fast, rather than nulling fields
        // of an activity already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinesIndicator = null;
        target.mViewPager = null;
        target.ivBack = null;
        target.mTitleTv = null;
    }
}
