/*
 * Binds MainActivity's pager, radio group and three tab buttons to views found by id, and gives
 * all four tab views debouncing click listeners that call onViewClick. The "my" tab view is kept
 * only in this class, with no matching activity field. Each clicked view is held in a field so
 * that unbind can detach its listener and clear the activity's fields, once.
 */
package com.dramelin.free;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelin.free.widget.UnrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View mainTabBookShopView;

  private View mainTabHandpickView;

  private View mainTabBookshelfView;

  private View mainTabMyView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mViewPager'", UnrollViewPager.class);
    // Looks the view up as required, then casts it to RadioButton. A missing view or wrong type
    // fails with a message naming the field and the click method.
    view = Utils.findRequiredView(source, R.id.main_tab_book_shop, "field 'mainTabBookShop' and method 'onViewClick'");
    target.mainTabBookShop = Utils.castView(view, R.id.main_tab_book_shop, "field 'mainTabBookShop'", RadioButton.class);
    // Kept so that unbind can remove the listener from this view.
    mainTabBookShopView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_handpick, "field 'mainTabHandpick' and method 'onViewClick'");
    target.mainTabHandpick = Utils.castView(view, R.id.main_tab_handpick, "field 'mainTabHandpick'", RadioButton.class);
    mainTabHandpickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.main_tab_bookshelf, "field 'mainTabBookshelf' and method 'onViewClick'");
    target.mainTabBookshelf = Utils.castView(view, R.id.main_tab_bookshelf, "field 'mainTabBookshelf'", RadioButton.class);
    mainTabBookshelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This view gets only a listener; the activity has no field bound to it.
    view = Utils.findRequiredView(source, R.id.main_tab_book_myself, "method 'onViewClick'");
    mainTabMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mainTabBookShop = null;
    target.mainTabHandpick = null;
    target.radioGroup = null;
    target.mainTabBookshelf = null;

    // Clears each listener so the views no longer hold the activity through the anonymous
    // listeners.
    mainTabBookShopView.setOnClickListener(null);
    mainTabBookShopView = null;
    mainTabHandpickView.setOnClickListener(null);
    mainTabHandpickView = null;
    mainTabBookshelfView.setOnClickListener(null);
    mainTabBookshelfView = null;
    mainTabMyView.setOnClickListener(null);
    mainTabMyView = null;
  }
}
