/*
 * ButterKnife binding for BookShopDetailFragment: the constructor looks up the category list,
 * refresh layout, book list and empty layout in the source view and assigns them to the matching
 * fields, and unbind sets all four back to null.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BookShopDetailFragment_ViewBinding implements Unbinder {
    private BookShopDetailFragment target;

    @UiThread
    public BookShopDetailFragment_ViewBinding(BookShopDetailFragment target, View source) {
        this.target = target;

        // Each required lookup throws at bind time if its id is missing from the layout, so all
        // four fields are non-null once construction returns.
        target.mRecyclerViewClassify = Utils.findRequiredViewAsType(source, R.id.rv_book_classify, "field 'mRecyclerViewClassify'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_book_shop, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_book_shop, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout_shop, "field 'mEmptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookShopDetailFragment target = this.target;
        // A second unbind throws because the target reference was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewClassify = null;
        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
    }
}
