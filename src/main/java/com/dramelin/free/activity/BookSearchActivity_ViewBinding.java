/*
 * Connects BookSearchActivity's annotated fields to views found by id in the given root, and
 * routes taps on five views to its onClick; unbind undoes all of this. Each click view is kept in
 * a field so unbind can detach its listener.
 */
package com.dramelin.free.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelin.free.R;
import com.dramelin.free.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BookSearchActivity_ViewBinding implements Unbinder {
  private BookSearchActivity target;

  private View emptyLayoutView;
  private View backView;
  private View searchView;
  private View clearListView;
  private View cancelView;


  @UiThread
  public BookSearchActivity_ViewBinding(BookSearchActivity target) {
    // The one-argument form searches the activity's whole window, so its content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookSearchActivity_ViewBinding(final BookSearchActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id, and the AsType forms also check the
    // view's class.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.layoutBeforeSearch = Utils.findRequiredView(source, R.id.layout_before_search, "field 'layoutBeforeSearch'");
    target.recyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.recyclerview_search, "field 'recyclerViewSearch'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_search, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.svSearchContent = Utils.findRequiredViewAsType(source, R.id.sv_search_content, "field 'svSearchContent'", EditText.class);
    target.recyclerLabels = Utils.findRequiredViewAsType(source, R.id.recycler_labels, "field 'recyclerLabels'", RecyclerView.class);
    target.recyclerBooks = Utils.findRequiredViewAsType(source, R.id.recycler_books, "field 'recyclerBooks'", RecyclerView.class);
    // The empty layout is both a bound field and a click target, so it is found once and then
    // cast.
    emptyLayoutView = Utils.findRequiredView(source, R.id.emptyLayout_search, "field 'mEmptyLayout' and method 'onClick'");
    target.mEmptyLayout = Utils.castView(emptyLayoutView, R.id.emptyLayout_search, "field 'mEmptyLayout'", EmptyLayout.class);
    // Every listener forwards to target.onClick, which switches on the view id; the debouncing
    // base class filters rapid repeat taps.
    emptyLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    searchView = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clearListView = Utils.findRequiredView(source, R.id.tv_clearlist, "method 'onClick'");
    clearListView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    cancelView = Utils.findRequiredView(source, R.id.iv_search_cancle, "method 'onClick'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSearchActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields become null here, which is why its callbacks check mEmptyLayout and
    // mSmartRefreshLayout before use.
    target.listview = null;
    target.layoutBeforeSearch = null;
    target.recyclerViewSearch = null;
    target.mSmartRefreshLayout = null;
    target.svSearchContent = null;
    target.recyclerLabels = null;
    target.recyclerBooks = null;
    target.mEmptyLayout = null;

    // Listeners are detached before the views are dropped, so the views no longer refer back to
    // the activity.
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    clearListView.setOnClickListener(null);
    clearListView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
