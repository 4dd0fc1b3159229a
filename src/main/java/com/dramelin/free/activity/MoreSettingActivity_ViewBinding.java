/*
 * Binds the more-settings screen's views into the activity's fields: three row layouts with their
 * controls, plus the back button and title. Only the back button gets a click listener. It calls
 * onViewClicked with no argument, so that method cannot tell which view fired. unbind clears every
 * bound field and the back listener once, and throws if called again.
 */
package com.dramelin.free.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelin.free.R;

public class MoreSettingActivity_ViewBinding implements Unbinder {
    private MoreSettingActivity target;

    /**
     * The only view whose listener needs removing in unbind.
     */
    private View backView;

    @UiThread
    public MoreSettingActivity_ViewBinding(MoreSettingActivity target) {
        // Delegates with the decor view, so ids are looked up across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreSettingActivity_ViewBinding(final MoreSettingActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is absent, naming the field in the message. A
        // layout change that drops an id therefore fails at bind time instead of leaving a null
        // field.
        target.mRlVolume = Utils.findRequiredViewAsType(source, R.id.more_setting_rl_volume, "field 'mRlVolume'", RelativeLayout.class);
        target.mScVolume = Utils.findRequiredViewAsType(source, R.id.more_setting_sc_volume, "field 'mScVolume'", SwitchCompat.class);
        target.mRlFullScreen = Utils.findRequiredViewAsType(source, R.id.more_setting_rl_full_screen, "field 'mRlFullScreen'", RelativeLayout.class);
        target.mScFullScreen = Utils.findRequiredViewAsType(source, R.id.more_setting_sc_full_screen, "field 'mScFullScreen'", SwitchCompat.class);
        target.mRlConvertType = Utils.findRequiredViewAsType(source, R.id.more_setting_rl_convert_type, "field 'mRlConvertType'", RelativeLayout.class);
        // Bound as a Spinner, so code that reads this field must treat it as one.
        target.mScConvertType = Utils.findRequiredViewAsType(source, R.id.more_setting_sc_convert_type, "field 'mScConvertType'", Spinner.class);
        // Fetched as a plain view first, so the same instance serves as the field, the listener
        // host and the cleanup handle.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreSettingActivity target = this.target;
        // Guards against a second unbind, since the target reference is already gone by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlVolume = null;
        target.mScVolume = null;
        target.mRlFullScreen = null;
        target.mScFullScreen = null;
        target.mRlConvertType = null;
        target.mScConvertType = null;
        target.ivBack = null;
        target.tvTitle = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
