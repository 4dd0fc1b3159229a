/*
 * Connects a MyPrizeRecordAdapter.ViewHolder to its row by finding the prize time and prize
 * description text views in the root view, and nulls both fields when unbound.
 */
package com.dramelin.free.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelin.free.R;

public class MyPrizeRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyPrizeRecordAdapter.ViewHolder target;

    @UiThread
    public MyPrizeRecordAdapter$ViewHolder_ViewBinding(MyPrizeRecordAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws during binding if either id is missing or is not a TextView.
        target.mMyPrizeTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_my_prize_time, "field 'mMyPrizeTimeTv'", TextView.class);
        target.mMyPrizeDes = Utils.findRequiredViewAsType(source, R.id.tv_my_prize_des, "field 'mMyPrizeDes'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPrizeRecordAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMyPrizeTimeTv = null;
        target.mMyPrizeDes = null;
    }
}
