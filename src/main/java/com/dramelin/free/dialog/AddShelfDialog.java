/*
 * Builds a title-and-two-button dialog entirely in its constructor, so setTitleText and the button
 * setters can be called before show(). Both buttons dismiss by default, and each setter replaces
 * that listener.
 */
package com.dramelin.free.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dramelin.free.R;

/**
 * 退出阅读时提示加入书架。
 */
public class AddShelfDialog extends Dialog {

    private final TextView mTvTitle;
    private final Button mBtnNegative;
    private final Button mBtnPositive;

    public AddShelfDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_shelf);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTvTitle = findViewById(R.id.add_shelf_tv_title);
        mBtnNegative = findViewById(R.id.add_shelf_btn_negative);
        mBtnPositive = findViewById(R.id.add_shelf_btn_positive);
        // These are the default handlers. A listener passed to a setter replaces them, so it must
        // call dismiss itself if the dialog should close.
        mBtnNegative.setOnClickListener(v -> dismiss());
        mBtnPositive.setOnClickListener(v -> dismiss());
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        mBtnNegative.setOnClickListener(listener);
    }

    /**
     * Changes the positive button's label as well as its action.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        mBtnPositive.setText(text);
        mBtnPositive.setOnClickListener(listener);
    }
}
