/*
 * Connects a HomeIconItemAdapter.ViewHolder to its row layout by finding the icon image and name
 * text in the root view and storing them in the holder, then clears both references on unbind.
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

public class HomeIconItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HomeIconItemAdapter.ViewHolder target;

    @UiThread
    public HomeIconItemAdapter$ViewHolder_ViewBinding(HomeIconItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws at bind time if the layout lacks iv_icon or it is not an ImageView, instead of
        // failing later in bindData.
        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconImageView'", ImageView.class);
        target.iconName = Utils.findRequiredViewAsType(source, R.id.tv_icon_name, "field 'iconName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeIconItemAdapter.ViewHolder target = this.target;
        // Unbinding the same holder twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconImageView = null;
        target.iconName = null;
    }
}
