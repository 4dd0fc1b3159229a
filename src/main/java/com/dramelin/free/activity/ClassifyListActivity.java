/*
 * Hosts one BookShopDetailFragment under a title bar, and both are set up from intent extras:
 * "title_name" sets the title text, and "type_name_num" is passed to the fragment's factory. The
 * fragment is added only when the container is empty, so a recreated activity keeps the fragment
 * that was restored.
 */
package com.dramelin.free.activity;

import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.fragment.BookShopDetailFragment;

/**
 * 书库: 标题栏 + 男生(0)/女生(1)的分类书单
 */
public class ClassifyListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing title extra is shown as an empty string instead of being passed to setText as
        // null.
        String title = getIntent().getStringExtra("title_name");
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? "" : title);
        // After a recreate the fragment manager has already restored the fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_classify_container) == null) {
            // A missing extra falls back to 0, the first of the two list types.
            int typeNum = getIntent().getIntExtra("type_name_num", 0);
            // commit() is asynchronous, so the fragment attaches after initView has returned.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_classify_container, BookShopDetailFragment.newInstance(typeNum))
                    .commit();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
