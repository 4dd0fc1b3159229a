/*
 * Binds the nickname screen's views into the activity's fields and routes back and save clicks to
 * its onClick method. unbind reverses this once, nulling the fields and detaching both listeners;
 * a second call throws.
 */
package com.dramelin.free.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelin.free.R;

public class ModifyNickNameActivity_ViewBinding implements Unbinder {
    private ModifyNickNameActivity target;

    /**
     * Kept only so unbind can remove the click listeners set here.
     */
    private View backView;
    private View saveView;

    @UiThread
    public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target) {
        // Uses the window's decor view as the root, so the id lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyNickNameActivity_ViewBinding(final ModifyNickNameActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the id; the description string only feeds that error message.
        // The same view is then cast and stored as a field and kept for listener cleanup.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // The debouncing listener ignores clicks that land before the previous one has been
        // handled, so taps arriving together trigger one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.infoEditText = Utils.findRequiredViewAsType(source, R.id.info, "field 'infoEditText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyNickNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSave = null;
        target.infoEditText = null;

        // Detaching the anonymous listeners drops their hold on the activity, which they capture
        // as target.
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
