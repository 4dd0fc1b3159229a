/*
 * Lets the user edit their nickname and send it to the server. initView fills the input from the
 * "nickname" intent extra, puts the cursor at its end, and lets a tap on the right-hand drawable
 * clear the text. The back and save clicks arrive through onClick, which the binding class wires
 * up. Save checks the text and then calls saveNickName. On success that method stores the name
 * under "user_name" in shared preferences and posts a sticky event with code 2006. It then shows a
 * toast and closes the screen, but only if the screen is still alive.
 */
package com.dramelin.free.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dramelin.free.R;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.bean.HeadNickInfoEntity;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SharedPreUtils;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class ModifyNickNameActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.info)
    EditText infoEditText;

    /**
     * Copied from the intent in initView and read only there. It can be null when the extra is
     * absent; the input then starts empty and no selection is set.
     */
    private String nickName;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nick_name;
    }

    @Override
    protected void initView() {
        nickName = getIntent().getStringExtra("nickname");
        if (ivBack != null) {
            ivBack.setVisibility(View.VISIBLE);
        }
        if (tvTitle != null) {
            tvTitle.setText("修改昵称");
        }
        if (tvSave != null) {
            tvSave.setVisibility(View.VISIBLE);
        }
        if (infoEditText != null) {
            infoEditText.setText(nickName);
        }

        // Setting the selection to the text length puts the cursor after the prefilled name, so
        // "Tom" puts it at index 3. This step is skipped for a null or empty name.
        if (!TextUtils.isEmpty(nickName)) {
            try {
                infoEditText.setSelection(nickName.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tapping the right compound drawable clears the input
        infoEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, since the order is left,
                // top, right, bottom. When there is none, touches are left entirely to the
                // EditText.
                Drawable rightDrawable = infoEditText.getCompoundDrawables()[2];
                if (rightDrawable == null) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the drawable when its x lies in the rightmost
                    // strip. For example, width 600, right padding 20 and drawable width 48 give a
                    // threshold of 532. Returning false lets the EditText still handle the touch
                    // for focus and cursor.
                    if (event.getX() > infoEditText.getWidth() - infoEditText.getPaddingRight() - rightDrawable.getIntrinsicWidth()) {
                        infoEditText.setText("");
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                String input = infoEditText.getText().toString();
                // trim only strips characters up to U+0020, so a name made only of plain spaces is
                // caught by the trim check. The full-width ideographic space needs its own
                // contains check, and any name holding one is rejected, not only an all-blank
                // name.
                if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim()) || input.contains("　")) {
                    ToastUtil.show(getString(R.string.please_input_nickname));
                } else {
                    saveNickName(input);
                }
                break;
        }
    }

    private void saveNickName(final String nickname) {
        // subscribeOn puts the request on the io scheduler wherever it sits in the chain.
        // observeOn comes before map, so map and every subscriber callback run on the main thread,
        // which the toast and finish in onSuccess need.
        RetrofitHelper.getUserService()
                .modifyUserInfo(SystemUtils.getUid(), nickname, "")
                .observeOn(AndroidSchedulers.mainThread())
                .map(new RetrofitHelper.HttpResultFunc<HeadNickInfoEntity>())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<HeadNickInfoEntity>(mContext, "ModifyNickName") {
                    @Override
                    public void onSuccess(HeadNickInfoEntity result) {
                        super.onSuccess(result);
                        // Runs before the destroyed check, so the stored name and the event are
                        // updated even if the screen closed mid-request. Posting the event as
                        // sticky keeps the latest one for subscribers that register later.
                        SharedPreUtils.getInstance().putString("user_name", nickname);
                        EventBus.getDefault().postSticky(new EventBusMessage(2006));
                        // The response can arrive after the user has left, so the request is not
                        // cancelled with the screen. A destroyed screen still gets the local write
                        // and the event, but no toast.
                        if (ModifyNickNameActivity.this.isDestroyed()) {
                            return;
                        }
                        ToastUtil.show("昵称保存成功");
                        ModifyNickNameActivity.this.finish();
                    }
                });
    }
}
