/*
 * Connects a MessageListAdapter.ViewHolder to its row by finding the message title, the message
 * detail and the image view in the root view and storing them in the holder. unbind nulls them
 * again.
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

public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MessageListAdapter.ViewHolder target;

    @UiThread
    public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if item_message_list lacks one of these ids, or gives it to a
        // view of another class, binding throws with the quoted field name.
        target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
        target.tvMessageDetail = Utils.findRequiredViewAsType(source, R.id.tv_message_detail, "field 'tvMessageDetail'", TextView.class);
        target.ivConsumeIcom = Utils.findRequiredViewAsType(source, R.id.iv_consume_icom, "field 'ivConsumeIcom'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageListAdapter.ViewHolder target = this.target;
        // The holder reference is cleared before its fields, and a holder that is already cleared
        // makes this call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessageTitle = null;
        target.tvMessageDetail = null;
        target.ivConsumeIcom = null;
    }
}
