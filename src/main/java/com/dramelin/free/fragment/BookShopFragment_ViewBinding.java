/*
 * Connects BookShopFragment's annotated view fields to views found by id in the inflated layout,
 * and clears them again on unbind. The constructor looks up each required view and casts it to the
 * field's type. unbind nulls those fields and forgets the target, so each binding can be unbound
 * only once.
 */
package com.dramelin.free.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelin.free.R;
import com.dramelin.free.widget.EmptyLayout;
import com.dramelin.free.widget.TopToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BookShopFragment_ViewBinding implements Unbinder {
    private BookShopFragment target;

    @UiThread
    public BookShopFragment_ViewBinding(BookShopFragment target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing or the view has a different type.
        // The quoted string names the field in that error message.
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout_book_shop, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_book_shop, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_book_shop, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.bookshop = Utils.findRequiredView(source, R.id.bookshop, "field 'bookshop'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.topToolbar_shop, "field 'toolbar'", TopToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookShopFragment target = this.target;
        // A second unbind throws here because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyLayout = null;
        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
        target.bookshop = null;
        target.toolbar = null;
    }
}
