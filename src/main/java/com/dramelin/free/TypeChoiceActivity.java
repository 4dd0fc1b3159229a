package com.dramelin.free;

import android.content.Intent;
import android.widget.TextView;

import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.utils.SharedPreUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 偏好选好后的过渡页: 一个按钮进入主页
 */
public class TypeChoiceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_type_choice;
    }

    @Override
    protected void initView() {
        super.initView();
        // Guide / SexChoice stored "preference" just before starting this screen.
        boolean male = "male".equals(SharedPreUtils.getInstance().getString("preference"));
        TextView title = findViewById(R.id.tv_type_choice_title);
        title.setText(male ? "已为你准备好男生精选" : "已为你准备好女生精选");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.btn_type_choice_enter).setOnClickListener(v -> enterMain());
    }

    private void enterMain() {
        // Sticky, so the featured tab reloads with the new preference even if it registers later.
        EventBus.getDefault().postSticky(new EventBusMessage(9001));
        Intent intent = new Intent(this, MainActivity.class);
        // An open MainActivity comes to the front instead of a second one starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
