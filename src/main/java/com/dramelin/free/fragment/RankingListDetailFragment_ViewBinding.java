/*
 * Binds the three views of RankingListDetailFragment by id and clears them again. The constructor
 * looks each id up in the source view and stores it, typed, in the fragment's field. If a view is
 * missing, Utils.findRequiredViewAsType throws with a message naming the field. unbind nulls the
 * same fields and the target, so a second call throws.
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

public class RankingListDetailFragment_ViewBinding implements Unbinder {
    private RankingListDetailFragment target;

    @UiThread
    public RankingListDetailFragment_ViewBinding(RankingListDetailFragment target, View source) {
        this.target = target;

        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_book_shop, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_book_shop, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout_shop, "field 'mEmptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingListDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
    }
}
