/*
 * ButterKnife binding for BookFilterFragment: the constructor finds rv_book_filter in the given
 * view and stores it in the fragment's rvBookFilter, and unbind clears that field together with
 * the target reference.
 */
package com.dramelin.free.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelin.free.R;

public class BookFilterFragment_ViewBinding implements Unbinder {
    private BookFilterFragment target;

    @UiThread
    public BookFilterFragment_ViewBinding(BookFilterFragment target, View source) {
        this.target = target;

        target.rvBookFilter = Utils.findRequiredViewAsType(source, R.id.rv_book_filter, "field 'rvBookFilter'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookFilterFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBookFilter = null;
    }
}
