/*
 * Connects an InviteRecordAdapter.ViewHolder to its row. The constructor finds the invitee name,
 * reward detail and date text views and the avatar image in the root view and assigns them to the
 * holder's fields. unbind nulls those fields again and drops the holder reference.
 */
package com.dramelin.free.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelin.free.R;

public class InviteRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private InviteRecordAdapter.ViewHolder target;

    @UiThread
    public InviteRecordAdapter$ViewHolder_ViewBinding(InviteRecordAdapter.ViewHolder target, View source) {
        this.target = target;

        // Every lookup is required, so a layout missing any of the four ids fails here with the
        // quoted field name in the message.
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_invite_name, "field 'tvNickName'", TextView.class);
        target.tvCouponDetail = Utils.findRequiredViewAsType(source, R.id.tv_invite_detail, "field 'tvCouponDetail'", TextView.class);
        target.tvInviteDate = Utils.findRequiredViewAsType(source, R.id.tv_invite_date, "field 'tvInviteDate'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteRecordAdapter.ViewHolder target = this.target;
        // Clearing target first means a repeated unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNickName = null;
        target.tvCouponDetail = null;
        target.tvInviteDate = null;
        target.ivIcon = null;
    }
}
