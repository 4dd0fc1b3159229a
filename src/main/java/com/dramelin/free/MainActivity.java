/*
 * Main screen: four fragments (bookshelf, handpick, book shop, my) live in a pager that the bottom
 * radio buttons drive, and it opens on the handpick tab. onCreate builds the fragments, then on
 * the first launch looks for a shared book id in external content providers. initView counts
 * launches to decide on the praise dialog, and onResume registers push aliases once each. The back
 * key first leaves bookshelf edit mode; otherwise leaving the app needs two presses within 1.5
 * seconds. A sticky EventBus message with id 3004 switches to the bookshelf tab.
 */
package com.dramelin.free;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.adapter.MainFragmentPageAdapter;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.constant.Constants;
import com.dramelin.free.dialog.GoodPraiseDialog;
import com.dramelin.free.fragment.BookShopFragment;
import com.dramelin.free.fragment.BookshelfFragment;
import com.dramelin.free.fragment.HandPickFragment;
import com.dramelin.free.fragment.MyFragment;
import com.dramelin.free.utils.NetWorkUtils;
import com.dramelin.free.utils.SharedPreUtils;
import com.dramelin.free.utils.StringUtils;
import com.dramelin.free.utils.SystemBarUtils;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;
import com.dramelin.free.widget.UnrollViewPager;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 程序主页
 */

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_vp)
    UnrollViewPager mViewPager;

    @BindView(R.id.main_tab_book_shop)
    RadioButton mainTabBookShop;

    @BindView(R.id.main_tab_handpick)
    RadioButton mainTabHandpick;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.main_tab_bookshelf)
    RadioButton mainTabBookshelf;

    /**
     * Refreshed on each resume and used as push aliases.
     */
    String zhijianId;
    String userAccount;
    private PushAgent pushAgent;

    private UMShareAPI shareApi;

    /**
     * The tab constants are pager positions and match the order in which initFragments adds the
     * fragments.
     */
    public static final int TAB_BOOKSHELF = 0;

    public static final int TAB_HANDPICK = 1;

    public static final int TAB_BOOK_SHOP = 2;

    public static final int TAB_MY = 3;

    /**
     * Holds the fragment instances, indexed by the tab constants.
     */
    private ArrayList fragments;

    /**
     * Tracks the selected tab so the back key can check whether the bookshelf is in edit mode.
     */
    private int currentTab;

    private boolean firstOpen;

    /**
     * Praise-dialog counters, loaded from preferences in initView.
     */
    private boolean goodPraised;
    private int timesOpened;
    private int exitPraiseCount;

    private int originalNavBarColor;
    /**
     * Position 1 is TAB_HANDPICK, the tab shown at startup.
     */
    private final int defaultTab = 1;

    private final String qrCodeSmallPath = Constants.externalStoragePath + File.separator + "qrcode" + File.separator + "100.jpg";
    private final String qrCodeLargePath = Constants.externalStoragePath + File.separator + "qrcode" + File.separator + "200.jpg";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments();
        // A missing key reads as true, so the import runs on the first launch only, and the flag
        // is cleared right after.
        firstOpen = SharedPreUtils.getInstance().getBoolean("first_open_app", true);
        if (firstOpen) {
            importBooksFromProviders();
            SharedPreUtils.getInstance().putBoolean("first_open_app", false);
        }
    }

    /**
     * 添加fragment
     */
    protected void initFragments() {
        //外部打开传递参数
        Intent intent = getIntent();
        String action = intent.getAction();
        // A VIEW intent stores the decoded path, for example "/sdcard/My%20Book.txt" becomes
        // "/sdcard/My Book.txt". Any other launch stores an empty string, so a path from an
        // earlier launch does not remain.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            String path = Uri.decode(uri.getEncodedPath());
            SharedPreUtils.getInstance().putString("external_file_path", path);
        } else {
            SharedPreUtils.getInstance().putString("external_file_path", "");
        }
        fragments = new ArrayList();
        // Kept so that onActivityResult can forward results to the share SDK.
        shareApi = UMShareAPI.get(this);
        // 书架页面
        fragments.add(BookshelfFragment.newInstance(true));
        // 全站精选页面
        fragments.add(HandPickFragment.newInstance(true));
        // 所有分类页面
        fragments.add(BookShopFragment.newInstance(true, true));
        // 个人主页页面
        fragments.add(MyFragment.newInstance());

        MainFragmentPageAdapter adapter = new MainFragmentPageAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // A limit of 4 covers all three other pages, so no fragment is destroyed when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(4);
        currentTab = defaultTab;
        mViewPager.setCurrentItem(defaultTab, false);

        pushAgent = PushAgent.getInstance(this);
        //初始化Bugly
        initBugly();
    }


    /**
     * Queries five provider URIs in turn until one returns a cursor. All rows are read, and the
     * last row's bookid is kept. For rows with bookid "a" then "b", book details opens for "b".
     */
    private void importBooksFromProviders() {
        //分享书籍
        Uri uri = Uri.parse("content://com.hmsq.provider/book");
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            Uri fallbackUri = Uri.parse("content://com.tjtv.provider/book");
            cursor = this.getContentResolver().query(fallbackUri, null, null, null, null);
        }
        if (cursor == null) {
            Uri fallbackUri = Uri.parse("content://com.ysdq.provider/book");
            cursor = this.getContentResolver().query(fallbackUri, null, null, null, null);
        }
        if (cursor == null) {
            Uri fallbackUri = Uri.parse("content://com.ustv.provider/book");
            cursor = this.getContentResolver().query(fallbackUri, null, null, null, null);
        }
        if (cursor == null) {
            Uri fallbackUri = Uri.parse("content://com.jptv.provider/book");
            cursor = this.getContentResolver().query(fallbackUri, null, null, null, null);
        }

        if (cursor != null) {
            String id = "";
            while (cursor.moveToNext()) {
                //查询一次读取一条数据
                Log.e(TAG, "ID:" + cursor.getInt(cursor.getColumnIndex("_id")) + "  " +
                        "BookName:" + cursor.getString(cursor.getColumnIndex("bookid")));
                id = cursor.getString(cursor.getColumnIndex("bookid"));
            }
            // Opens book details only if the kept id is non-empty according to
            // StringUtils.isEmpty.
            if (!StringUtils.isEmpty(id)) {
                Intent intent = new Intent(MainActivity.this, BookDetailsActivity.class);
                intent.putExtra("book_id", id);
                startActivity(intent);
            }
            // The cursor is closed only on the non-null path, since there is nothing to close
            // otherwise.
            cursor.close();
        }
    }

    /**
     * 五星好评提示
     */
    private void showGoodPraiseDialog() {
        GoodPraiseDialog dialog = new GoodPraiseDialog(mContext);
        dialog.show();
    }

    /**
     * 每次启动应用+1，当达到2次时触发评论
     */
    @Override
    protected void initView() {
        super.initView();
        // A new app version resets all three counters, so the prompt can appear again for that
        // version.
        if (SystemUtils.isVersionChanged(mContext)) {
            SharedPreUtils.getInstance().putBoolean("good_praise", false);
            SharedPreUtils.getInstance().putInt("times_open_app", 0);
            SharedPreUtils.getInstance().putInt("exit_praise_dialog", 0);
        }
        goodPraised = SharedPreUtils.getInstance().getBoolean("good_praise", false);
        timesOpened = SharedPreUtils.getInstance().getInt("times_open_app", 0);
        exitPraiseCount = SharedPreUtils.getInstance().getInt("exit_praise_dialog", 0);
        // The counter is read before it is incremented, so the first launch sees 0. With two
        // earlier launches, fewer than 3 dismissals and no praise, the dialog shows on the third
        // launch.
        if (timesOpened >= 2 && exitPraiseCount < 3 && !goodPraised) {
            MobclickAgent.onEvent(mContext, "pop_show");
            showGoodPraiseDialog();
        }
        // Incremented after the check on every call.
        SharedPreUtils.getInstance().putInt("times_open_app", (timesOpened + 1));
        //记录原始导航条颜色
        originalNavBarColor = SystemBarUtils.getNavigationBarColor(this);
        // Saved under "original_nav_bar_color" so the original colour can be read back later.
        SharedPreUtils.getInstance().putInt("original_nav_bar_color", originalNavBarColor);
    }

    /**
     * Handles the four tab buttons. Each case updates currentTab before switching the pager
     * without animation.
     */
    @OnClick({R.id.main_tab_bookshelf, R.id.main_tab_handpick, R.id.main_tab_book_shop, R.id.main_tab_book_myself})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.main_tab_bookshelf:
                currentTab = TAB_BOOKSHELF;
                mViewPager.setCurrentItem(TAB_BOOKSHELF, false);
                break;
            case R.id.main_tab_handpick:
                currentTab = TAB_HANDPICK;
                // Posts the sticky message 9002 only when handpick is already the current page,
                // that is on a repeated tap. Because it is sticky, subscribers that register later
                // still receive it.
                if (TAB_HANDPICK == mViewPager.getCurrentItem()) {
                    EventBus.getDefault().postSticky(new EventBusMessage(9002));
                }
                mViewPager.setCurrentItem(TAB_HANDPICK, false);
                break;
            case R.id.main_tab_book_shop:
                currentTab = TAB_BOOK_SHOP;
                // Sets BookShopFragment's static top-toolbar flag before its page is shown.
                BookShopFragment.setShowTopToolbar(true);
                mViewPager.setCurrentItem(TAB_BOOK_SHOP, false);
                break;
            case R.id.main_tab_book_myself:
                currentTab = TAB_MY;
                mViewPager.setCurrentItem(TAB_MY, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK. Request code 1 with a non-null result also
        // selects the handpick tab.
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            selectHandpickTab();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        zhijianId = SystemUtils.getZhijianId();
        // isAliasSet reads a preference keyed by the alias string itself, and addPushAlias sets it
        // only on success, so a failed registration is retried on the next resume.
        if (zhijianId.length() > 0 && !isAliasSet(zhijianId)) {
            addPushAlias(zhijianId, 0);
        }
        //设置别名
        userAccount = SharedPreUtils.getInstance().getString("user_account_auto_login");
        if (userAccount.length() == 0) {
            userAccount = SharedPreUtils.getInstance().getString("user_account");
        }
        if (userAccount.length() > 0 && !isAliasSet(userAccount)) {
            addPushAlias(userAccount, 1);
        }
    }

    /**
     * 自己主动放弃重写返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In bookshelf edit mode the press only leaves edit mode and is consumed. Any other
            // back press falls through to the default handling.
            if (fragments.get(currentTab) instanceof BookshelfFragment && ((BookshelfFragment) fragments.get(currentTab)).isEditMode()) {
                // 退出编辑模式
                ((BookshelfFragment) fragments.get(currentTab)).exitEditMode();
            } else {
                if (NetWorkUtils.getNetworkType() == NetWorkUtils.NETWORK_NONE) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Holds 0 or 1; it is 1 only during the 1.5-second exit window.
     */
    private int backPressCount = 0;

    @Override
    public void onBackPressed() {
        // The first press shows a toast and posts a reset after 1500 ms. A second press inside
        // that window exits. For example, presses at 0 ms and 1000 ms exit, but a press at 2000 ms
        // shows the toast again.
        if (backPressCount == 0) {
            ToastUtil.show(getResources().getString(R.string.exit_tip));
            backPressCount = backPressCount + 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressCount = 0;
                }
            }, 1500);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventBusMessage event) {
        if (event == null) {
            return;
        }
        if (event.getMsgId() == 3004) {
            // The null checks cover events delivered while the views are not bound. The radio
            // button is checked as well so the tab bar matches the page.
            if (mViewPager != null && mainTabBookshelf != null) {
                currentTab = TAB_BOOKSHELF;
                mViewPager.setCurrentItem(TAB_BOOKSHELF, false);
                mainTabBookshelf.setChecked(true);
            }
        }
    }

    private void initBugly() {
        // The channel is set before Bugly.init.
        Bugly.setAppChannel(getApplicationContext(), SystemUtils.getChannel());
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void addPushAlias(String alias, int type) {
        // Type 1 registers the alias as "phone_number"; any other value registers it as
        // "zhijian_id".
        String aliasType = (type == 1) ? "phone_number" : "zhijian_id";
        pushAgent.addAlias(alias, aliasType, (isSuccess, message) -> {
            if (isSuccess) {
                //将Alias同步到本地
                SharedPreUtils.getInstance().putBoolean(alias, isSuccess);
            }
        });
    }

    private boolean isAliasSet(String alias) {
        // An alias that was never stored reads as false, meaning not yet registered.
        return SharedPreUtils.getInstance().getBoolean(alias, false);
    }

    public void selectHandpickTab() {
        // Checks the radio button as well so the tab bar matches the page. Does nothing if the
        // views are not bound.
        if (mViewPager != null && mainTabHandpick != null) {
            mViewPager.setCurrentItem(TAB_HANDPICK, false);
            mainTabHandpick.setChecked(true);
        }
    }

    public void hideRadioGroup() {
        // GONE also removes the tab bar's space from the layout, not just its drawing.
        radioGroup.setVisibility(View.GONE);
    }

    public void showRadioGroup() {
        radioGroup.setVisibility(View.VISIBLE);
    }
}
