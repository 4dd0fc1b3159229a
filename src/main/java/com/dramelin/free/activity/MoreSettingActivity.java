/*
 * Edits three reading settings held by the ReadSettingManager singleton: paging with the volume
 * keys, full screen, and the simplified/traditional conversion type. initView copies the stored
 * values into the two switches and the spinner. initListeners makes each whole row operate its
 * control and writes each change straight to the manager. Leaving the screen always sets
 * RESULT_OK.
 */
package com.dramelin.free.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.dramelin.free.R;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.utils.local.ReadSettingManager;

/**
 * 阅读的更多设置：音量键翻页、全屏、简繁转换。返回时 RESULT_OK，ReadActivity 据此重新应用全屏。
 */
public class MoreSettingActivity extends BaseActivity {

    @BindView(R.id.more_setting_rl_volume)
    RelativeLayout mRlVolume;
    @BindView(R.id.more_setting_sc_volume)
    SwitchCompat mScVolume;
    @BindView(R.id.more_setting_rl_full_screen)
    RelativeLayout mRlFullScreen;
    @BindView(R.id.more_setting_sc_full_screen)
    SwitchCompat mScFullScreen;
    @BindView(R.id.more_setting_rl_convert_type)
    RelativeLayout mRlConvertType;
    @BindView(R.id.more_setting_sc_convert_type)
    Spinner mScConvertType;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Every read and write goes through this shared instance; no local copy is kept, so each
     * listener writes straight through.
     */
    private final ReadSettingManager mSettings = ReadSettingManager.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("更多设置");
        mScVolume.setChecked(mSettings.isVolumeTurnPage());
        mScFullScreen.setChecked(mSettings.isFullScreen());
        // 位置即 ReadSettingManager 的转换类型：0 简体，1 繁体
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, new String[]{"简体", "繁体"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mScConvertType.setAdapter(adapter);
        // The stored convert type is used directly as the spinner position, so it has to be 0 or 1
        // for this two-entry adapter.
        mScConvertType.setSelection(mSettings.getConvertType());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Tapping anywhere on the row toggles the switch, which fires its checked-change listener
        // and so saves the new value.
        mRlVolume.setOnClickListener(v -> mScVolume.toggle());
        mRlFullScreen.setOnClickListener(v -> mScFullScreen.toggle());
        // performClick opens the spinner's dropdown as if the spinner itself had been tapped.
        mRlConvertType.setOnClickListener(v -> mScConvertType.performClick());
        mScVolume.setOnCheckedChangeListener((button, checked) -> mSettings.setVolumeTurnPage(checked));
        mScFullScreen.setOnCheckedChangeListener((button, checked) -> mSettings.setFullScreen(checked));
        mScConvertType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen position is saved as the convert type; for example, picking the
                // second entry saves 1.
                mSettings.setConvertType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Closes the screen through onBackPressed, so the result is set the same way as with the back
     * key.
     */
    void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every exit, whether or not a setting changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
