/*
 * Connects a LabelsAdapter.ViewHolder to its single label text view, looking it up in the row's
 * root view, and clears that reference on unbind; a second unbind throws.
 */
package com.dramelin.free.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelin.free.R;

public class LabelsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LabelsAdapter.ViewHolder target;

    @UiThread
    public LabelsAdapter$ViewHolder_ViewBinding(LabelsAdapter.ViewHolder target, View source) {
        this.target = target;

        // All three label layouts the holder can inflate must contain a TextView with id tv_label,
        // or this lookup throws.
        target.mLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mLabelTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabelsAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLabelTv = null;
    }
}
