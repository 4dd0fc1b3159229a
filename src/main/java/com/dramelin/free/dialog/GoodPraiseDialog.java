/*
 * Shows a rating prompt with two actions. Closing it counts one refusal in shared preferences.
 * Choosing to rate stores the "good_praise" flag and calls CommonUtils.goToAppMarket.
 */
package com.dramelin.free.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

import com.dramelin.free.R;
import com.dramelin.free.utils.CommonUtils;
import com.dramelin.free.utils.SharedPreUtils;

/**
 * 五星好评提示。去好评后记下 "good_praise" 不再弹出; 每次关闭 "exit_praise_dialog" 加一,
 * MainActivity 关到 3 次就不再弹。
 */
public class GoodPraiseDialog extends Dialog {

    public GoodPraiseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_good_praise);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside taps neither close the prompt nor count as a refusal.
        setCanceledOnTouchOutside(false);
        // 返回键和"残忍拒绝"都算关闭一次
        setOnCancelListener(dialog -> {
            SharedPreUtils prefs = SharedPreUtils.getInstance();
            // This is a read, increment and write: with no stored value the count starts at 0, so
            // the first close stores 1.
            prefs.putInt("exit_praise_dialog", prefs.getInt("exit_praise_dialog", 0) + 1);
        });
        // cancel() is used rather than dismiss() so that the cancel listener runs and counts this
        // close.
        findViewById(R.id.tv_praise_close).setOnClickListener(v -> cancel());
        findViewById(R.id.tv_praise_go).setOnClickListener(v -> {
            SharedPreUtils.getInstance().putBoolean("good_praise", true);
            CommonUtils.goToAppMarket(getContext());
            // dismiss() does not fire the cancel listener, so accepting is not counted as a
            // refusal.
            dismiss();
        });
    }
}
