/*
 * Binds the tag-list screen's back icon, title, RecyclerView, empty layout and refresh layout into
 * the activity's fields. Only the back icon and the empty layout get a debounced listener, which
 * forwards the tapped view to target.onClick. Their views are kept in this binding, so unbind can
 * detach those listeners after nulling the fields.
 */
package com.dramelin.free.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelin.free.R;
import com.dramelin.free.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds BookTagActivity's views; the back button and the empty layout go to target.onClick.
 */
public class BookTagActivity_ViewBinding implements Unbinder {
    private BookTagActivity target;

    private View backView;
    private View emptyLayoutView;

    @UiThread
    public BookTagActivity_ViewBinding(BookTagActivity target) {
        // The decor view is the search root when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookTagActivity_ViewBinding(final BookTagActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when its id is missing, and the cast fails when the view is
        // not of the field's class.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_type, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.emptyLayout_type, "field 'mEmptyLayout' and method 'onClick'");
        target.mEmptyLayout = Utils.castView(view, R.id.emptyLayout_type, "field 'mEmptyLayout'", EmptyLayout.class);
        emptyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRefreshType = Utils.findRequiredViewAsType(source, R.id.refresh_type, "field 'mRefreshType'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookTagActivity target = this.target;
        // unbind works once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.mTitleTv = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mRefreshType = null;

        // Detached through the kept references, since the activity's fields are already null at
        // this point.
        backView.setOnClickListener(null);
        backView = null;
        emptyLayoutView.setOnClickListener(null);
        emptyLayoutView = null;
    }
}
