/*
 * Switches between two import pages, a local-directory browser and a scan page, held as fragments
 * in one container under the tags in TAGS. showTab adds a page the first time it is chosen and
 * afterwards only shows or hides it, so each page keeps its state across tab switches. Read
 * permission for storage is requested on start if it is not already held. When it is granted,
 * every existing page is removed and the tab stored in current is rebuilt.
 */
package com.dramelin.free.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.fragment.BookFilterFragment;
import com.dramelin.free.fragment.BookSelectorFragment;

/**
 * 导入本地书籍: 本地目录(BookSelectorFragment) / 智能扫描(BookFilterFragment).
 * 选中文件后两个页面都会发 7003 并关闭本页, 书架负责加书.
 */
public class ImportBookActivity extends BaseActivity {

    /**
     * Fragment tags; index i matches tabs[i] and the page that showTab creates (0 gives
     * BookSelectorFragment, 1 gives BookFilterFragment).
     */
    private static final String[] TAGS = {"import_local", "import_scan"};
    private static final int REQUEST_STORAGE = 1;

    private TextView[] tabs;
    /**
     * Index of the tab on screen, used to rebuild the same page after permission is granted.
     */
    private int current;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_book;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("导入本地书籍");
        tabs = new TextView[]{findViewById(R.id.tv_import_local), findViewById(R.id.tv_import_scan)};
        // The first tab is shown before permission is requested, so its page may load without
        // storage access; onRequestPermissionsResult rebuilds it later.
        showTab(0);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tabs[0].setOnClickListener(v -> showTab(0));
        tabs[1].setOnClickListener(v -> showTab(1));
    }

    /** 已创建的页面只隐藏/显示, 扫描结果不会重复加载 */
    private void showTab(int index) {
        current = index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment f = fm.findFragmentByTag(TAGS[i]);
            // Every call recolours both tabs, with the selected one in the first colour and the
            // other in the second, so no stale highlight remains.
            tabs[i].setTextColor(i == index ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
            if (i == index) {
                if (f == null) {
                    f = i == 0 ? BookSelectorFragment.newInstance() : BookFilterFragment.newInstance();
                    ft.add(R.id.fl_import_container, f, TAGS[i]);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved; in that case the change may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The rebuild runs only when the single requested permission is granted; a denial leaves
        // the pages as they are.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The pages listed before the grant: build them again so they can see the files.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (String tag : TAGS) {
                Fragment f = fm.findFragmentByTag(tag);
                if (f != null) ft.remove(f);
            }
            // commitNow applies the removals at once, so the following showTab finds no tagged
            // fragment and adds a new instance instead of showing the removed one.
            ft.commitNow();
            showTab(current);
        }
    }
}
