/*
 * Asks the reader to pick a boy or girl image. Either choice stores "male" or "female" under the
 * "preference" key, opens TypeChoiceActivity and finishes, so this screen leaves the back stack.
 * Back and home presses are consumed, so making a choice is the only way forward.
 */
package com.dramelin.free;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.utils.SharedPreUtils;

public class SexChoiceActivity extends BaseActivity {

    @BindView(R.id.iv_boy)
    ImageView ivBoy;
    @BindView(R.id.iv_girl)
    ImageView ivGirl;


    /**
     * 自己主动放弃重写返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sex_choice;
    }

    @OnClick({R.id.iv_boy, R.id.iv_girl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_boy:
                // The preference is written before the next screen starts, so that screen can read
                // the choice.
                SharedPreUtils.getInstance().putString("preference", "male");
                startActivity(new Intent(this , TypeChoiceActivity.class));
                finish();
                break;
            case R.id.iv_girl:
                SharedPreUtils.getInstance().putString("preference", "female");
                startActivity(new Intent(this , TypeChoiceActivity.class));
                finish();
                break;
        }
    }
}
