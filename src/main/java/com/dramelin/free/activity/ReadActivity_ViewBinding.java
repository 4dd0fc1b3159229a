/*
 * Wires the reading screen's views into ReadActivity. These cover the drawer, the top and bottom
 * menus, the page view, chapter navigation and progress, and the category list. They also cover
 * the chapter payment panel with its price, balance, coupon and auto-subscribe widgets. Six views
 * send clicks to onViewClick, passing the clicked view so the activity can branch on its id. Two
 * of these six are also stored as fields, and four exist only as click targets. unbind nulls every
 * field and detaches the six listeners, and it throws if called twice.
 */
package com.dramelin.free.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelin.free.R;
import com.dramelin.free.widget.page.PageView;

public class ReadActivity_ViewBinding implements Unbinder {
    private ReadActivity target;

    /**
     * One reference per click target, held only so unbind can remove its listener; none of them is
     * read elsewhere here.
     */
    private View addShelfView;
    private View categoryOrderView;
    private View shareView;
    private View toPayView;
    private View toAdView;
    private View backBookDetailView;

    @UiThread
    public ReadActivity_ViewBinding(ReadActivity target) {
        // Without an explicit root, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Fields are assigned in the order written. A missing required id throws during this
     * constructor and leaves every later field and listener unset.
     */
    @UiThread
    public ReadActivity_ViewBinding(final ReadActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener, or only a listener.
        View view;
        target.ivMessageRight = Utils.findRequiredViewAsType(source, R.id.iv_message_right, "field 'ivMessageRight'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mDlSlide'", DrawerLayout.class);
        target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", AppBarLayout.class);
        // Looked up as a plain view, then cast to ImageView for the field, so the same instance
        // carries the listener.
        view = Utils.findRequiredView(source, R.id.tv_read_add_shelf, "field 'mAddShelfTv' and method 'onViewClick'");
        target.mAddShelfTv = Utils.castView(view, R.id.tv_read_add_shelf, "field 'mAddShelfTv'", ImageView.class);
        addShelfView = view;
        // Every click listener here forwards the view to onViewClick, so all six share one handler
        // and are told apart by id. Debouncing drops clicks that arrive before the previous one is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
        target.mTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mTvPageTip'", TextView.class);
        target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
        target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_pre_chapter, "field 'mTvPreChapter'", TextView.class);
        target.mSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'mSbChapterProgress'", SeekBar.class);
        target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_next_chapter, "field 'mTvNextChapter'", TextView.class);
        target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.read_tv_category, "field 'mTvCategory'", TextView.class);
        target.mTvNightMode = Utils.findRequiredViewAsType(source, R.id.read_tv_night_mode, "field 'mTvNightMode'", TextView.class);
        target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.read_tv_setting, "field 'mTvSetting'", TextView.class);
        // Bound with no cast, so the field is only known to be a View.
        target.mNoAuthView = Utils.findRequiredView(source, R.id.rl_no_auth, "field 'mNoAuthView'");
        target.mBookChapterPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_book_chapter_price, "field 'mBookChapterPriceTv'", TextView.class);
        target.mChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_to_charge, "field 'mChargeTv'", TextView.class);
        target.tvRemainChance = Utils.findRequiredViewAsType(source, R.id.tv_remain_chance, "field 'tvRemainChance'", TextView.class);
        target.mCoinTv = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mCoinTv'", TextView.class);
        target.mCouponsTv = Utils.findRequiredViewAsType(source, R.id.tv_coupons, "field 'mCouponsTv'", TextView.class);
        target.mAutoSubscribeCb = Utils.findRequiredViewAsType(source, R.id.cb_auto_subscribe, "field 'mAutoSubscribeCb'", CheckBox.class);
        // Bound as a ListView under the read_iv_category id.
        target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'mLvCategory'", ListView.class);
        view = Utils.findRequiredView(source, R.id.iv_category_order, "field 'ivCategoryOrder' and method 'onViewClick'");
        target.ivCategoryOrder = Utils.castView(view, R.id.iv_category_order, "field 'ivCategoryOrder'", ImageView.class);
        categoryOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Bound only for its click. The description names just the method, since there is no field
        // to fill.
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_to_pay, "method 'onViewClick'");
        toPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_to_ad, "method 'onViewClick'");
        toAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_book_detail, "method 'onViewClick'");
        backBookDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    /**
     * Marked CallSuper, so a subclass that overrides unbind must still run this clearing.
     */
    @Override
    @CallSuper
    public void unbind() {
        ReadActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMessageRight = null;
        target.tvComment = null;
        target.mDlSlide = null;
        target.mAblTopMenu = null;
        target.mAddShelfTv = null;
        target.mPvPage = null;
        target.mTvPageTip = null;
        target.mLlBottomMenu = null;
        target.mTvPreChapter = null;
        target.mSbChapterProgress = null;
        target.mTvNextChapter = null;
        target.mTvCategory = null;
        target.mTvNightMode = null;
        target.mTvSetting = null;
        target.mNoAuthView = null;
        target.mBookChapterPriceTv = null;
        target.mChargeTv = null;
        target.tvRemainChance = null;
        target.mCoinTv = null;
        target.mCouponsTv = null;
        target.mAutoSubscribeCb = null;
        target.mLvCategory = null;
        target.ivCategoryOrder = null;

        // Detaching each listener drops the captured target, so the activity is no longer
        // referenced from these views once the binding is cleared.
        addShelfView.setOnClickListener(null);
        addShelfView = null;
        categoryOrderView.setOnClickListener(null);
        categoryOrderView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        toPayView.setOnClickListener(null);
        toPayView = null;
        toAdView.setOnClickListener(null);
        toAdView = null;
        backBookDetailView.setOnClickListener(null);
        backBookDetailView = null;
    }
}
