/*
 * Wires the gender-choice screen. The constructor looks up the two image views, stores them in the
 * activity's fields and gives each a debounced listener that passes the tapped view to the
 * activity's onViewClicked. It keeps its own references to both views, so unbind can detach the
 * listeners after the activity's fields are cleared. unbind works once and throws on a second
 * call.
 */
package com.dramelin.free;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the two gender images; a tap on either goes to target.onViewClicked.
 */
public class SexChoiceActivity_ViewBinding implements Unbinder {
    private SexChoiceActivity target;

    private View boyView;
    private View girlView;

    @UiThread
    public SexChoiceActivity_ViewBinding(SexChoiceActivity target) {
        // Without an explicit root, the activity's window decor view is searched, so the content
        // view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SexChoiceActivity_ViewBinding(final SexChoiceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method when the id is absent
        // from the layout.
        view = Utils.findRequiredView(source, R.id.iv_boy, "field 'ivBoy' and method 'onViewClicked'");
        target.ivBoy = Utils.castView(view, R.id.iv_boy, "field 'ivBoy'", ImageView.class);
        boyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_girl, "field 'ivGirl' and method 'onViewClicked'");
        target.ivGirl = Utils.castView(view, R.id.iv_girl, "field 'ivGirl'", ImageView.class);
        girlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SexChoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBoy = null;
        target.ivGirl = null;

        boyView.setOnClickListener(null);
        boyView = null;
        girlView.setOnClickListener(null);
        girlView = null;
    }
}
