/*
 * Connects a HandpickCenterAdapter.ViewHolder to its row layout. The constructor finds the cover
 * image and three text views in the given root view and stores them in the holder's fields. unbind
 * sets those fields back to null. Each instance serves one holder and can be unbound once.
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

public class HandpickCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HandpickCenterAdapter.ViewHolder target;

    @UiThread
    public HandpickCenterAdapter$ViewHolder_ViewBinding(HandpickCenterAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or names a view of another class,
        // and the quoted field name appears in that error message.
        target.mCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCover'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HandpickCenterAdapter.ViewHolder target = this.target;
        // A second unbind call fails here, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCover = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvAuthor = null;
    }
}
