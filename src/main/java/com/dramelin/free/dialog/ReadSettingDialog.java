/*
 * Shows the reader's settings sheet at the bottom of the screen and applies each change at once.
 * The constructor builds the views and fills them from ReadSettingManager and the PageLoader's
 * current text size. It then wires brightness, font size, the background swatches and the
 * more-settings link. Brightness changes go both to the window, through BrightnessUtils, and to
 * ReadSettingManager. Text size and page style go straight to the PageLoader.
 */
package com.dramelin.free.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.activity.MoreSettingActivity;
import com.dramelin.free.activity.ReadActivity;
import com.dramelin.free.adapter.PageStyleAdapter;
import com.dramelin.free.utils.BrightnessUtils;
import com.dramelin.free.utils.local.ReadSettingManager;
import com.dramelin.free.widget.page.PageLoader;
import com.dramelin.free.widget.page.PageStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读设置（底部弹出）：亮度、字号、背景、更多设置。
 */
public class ReadSettingDialog extends Dialog {

    /**
     * These are the font-size bounds in sp; changeTextSize refuses any step that would leave this
     * range.
     */
    private static final int MIN_TEXT_SP = 12;
    private static final int MAX_TEXT_SP = 40;

    /**
     * Kept to change the window brightness and to start MoreSettingActivity for a result.
     */
    private final Activity mActivity;
    private final PageLoader mPageLoader;
    private final SeekBar mSbBrightness;
    private final CheckBox mCbBrightnessAuto;
    private final TextView mTvFont;

    public ReadSettingDialog(Activity activity, PageLoader pageLoader) {
        super(activity);
        mActivity = activity;
        mPageLoader = pageLoader;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_read_setting);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        ReadSettingManager settings = ReadSettingManager.getInstance();
        mSbBrightness = findViewById(R.id.read_setting_sb_brightness);
        mCbBrightnessAuto = findViewById(R.id.read_setting_cb_brightness_auto);
        mTvFont = findViewById(R.id.read_setting_tv_font);
        // Initial values are set before the listeners are attached, so loading them saves nothing
        // and changes no brightness.
        mSbBrightness.setProgress(settings.getBrightness());
        mCbBrightnessAuto.setChecked(settings.isBrightnessAuto());
        showTextSize(mPageLoader.getTextSize());

        initBrightness();
        initFont();
        initPageStyles();
        // The sheet closes first; ReadActivity receives the result under REQUEST_CODE_SETTING.
        findViewById(R.id.read_setting_tv_more).setOnClickListener(v -> {
            dismiss();
            mActivity.startActivityForResult(new Intent(mActivity, MoreSettingActivity.class),
                    ReadActivity.REQUEST_CODE_SETTING);
        });
    }

    /** 亮度是否跟随系统 */
    public boolean isBrightFollowSystem() {
        // Falls back to the saved setting when the checkbox view is absent.
        return mCbBrightnessAuto != null ? mCbBrightnessAuto.isChecked()
                : ReadSettingManager.getInstance().isBrightnessAuto();
    }

    private void initBrightness() {
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls are ignored, so only drags change brightness and
                // settings.
                if (!fromUser) return;
                // 手动拖动就不再跟随系统
                if (mCbBrightnessAuto.isChecked()) mCbBrightnessAuto.setChecked(false);
                BrightnessUtils.setBrightness(mActivity, progress);
                ReadSettingManager.getInstance().setBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Checking the box hands brightness back to the system default; unchecking it reapplies
        // the seek bar's current value. A drag that unchecks the box also lands here and reapplies
        // the dragged value.
        mCbBrightnessAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ReadSettingManager.getInstance().setAutoBrightness(isChecked);
            if (isChecked) {
                BrightnessUtils.setDefaultBrightness(mActivity);
            } else {
                BrightnessUtils.setBrightness(mActivity, mSbBrightness.getProgress());
            }
        });
    }

    private void initFont() {
        findViewById(R.id.read_setting_tv_font_minus).setOnClickListener(v -> changeTextSize(-1));
        findViewById(R.id.read_setting_tv_font_plus).setOnClickListener(v -> changeTextSize(1));
    }

    /** 一次 1sp，范围 12~40sp */
    private void changeTextSize(int stepSp) {
        // Works in whole sp: the current px size is converted back and rounded before the step.
        // For example, with scaledDensity 3.0, 48px is 16sp, a plus tap gives 17sp, and that is
        // stored as 51px.
        int sp = Math.round(pxToSp(mPageLoader.getTextSize())) + stepSp;
        // At 40sp a plus tap yields 41 and is ignored; a minus tap at 12sp yields 11 and is
        // ignored too.
        if (sp < MIN_TEXT_SP || sp > MAX_TEXT_SP) return;
        // The cast drops any fractional pixel; rounding back to sp before each step keeps that
        // loss from building up.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getContext().getResources().getDisplayMetrics());
        mPageLoader.setTextSize(px);
        showTextSize(px);
    }

    private void showTextSize(int px) {
        // Shows the size in rounded sp, the same unit the buttons step in.
        mTvFont.setText(String.valueOf(Math.round(pxToSp(px))));
    }

    private float pxToSp(int px) {
        return px / getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    /** 色块顺序与 PageStyle 一致，位置即 ordinal */
    private void initPageStyles() {
        // Each swatch is the drawable for a style's background resource, taken in
        // PageStyle.values() order.
        List<Drawable> swatches = new ArrayList<>();
        for (PageStyle style : PageStyle.values()) {
            swatches.add(ContextCompat.getDrawable(getContext(), style.getBgColor()));
        }
        PageStyleAdapter adapter = new PageStyleAdapter();
        // Marks the current style as selected before the items are handed over.
        adapter.selectStyle(mPageLoader.getPageStyle());
        adapter.setItems(swatches);
        adapter.setOnItemClickListener((view, position) ->
                mPageLoader.setPageStyle(PageStyle.values()[position]));
        RecyclerView rv = findViewById(R.id.read_setting_rv_bg);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);
    }
}
