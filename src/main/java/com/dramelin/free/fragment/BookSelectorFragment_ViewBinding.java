/*
 * ButterKnife binding for BookSelectorFragment: the constructor looks up txt_cur_path and
 * file_selector_view in the source view and assigns them to tvCurPath and mFileSelectorView, and
 * unbind sets both fields back to null.
 */
package com.dramelin.free.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelin.free.FileSelector.FileSelectorView;
import com.dramelin.free.R;

public class BookSelectorFragment_ViewBinding implements Unbinder {
    private BookSelectorFragment target;

    @UiThread
    public BookSelectorFragment_ViewBinding(BookSelectorFragment target, View source) {
        this.target = target;

        target.tvCurPath = Utils.findRequiredViewAsType(source, R.id.txt_cur_path, "field 'tvCurPath'", TextView.class);
        target.mFileSelectorView = Utils.findRequiredViewAsType(source, R.id.file_selector_view, "field 'mFileSelectorView'", FileSelectorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookSelectorFragment target = this.target;
        // Releasing twice throws, because the first unbind already dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCurPath = null;
        target.mFileSelectorView = null;
    }
}
