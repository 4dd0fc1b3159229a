/*
 * Runs the book reading screen. It takes the book passed in the start intent and hands it to the
 * page view's PageLoader. It then wires page, chapter and menu events from that loader to a
 * table-of-contents drawer, a page seek bar and slide-in top and bottom menus. Chapter lists,
 * chapter failures and pay prompts come back through the presenter's view callbacks and sticky
 * EventBus messages, while chapter purchases, comment counts, shelf changes and reading time go
 * straight to the network services. Lifecycle methods share state: onResume takes the wake lock
 * and restarts read timing, onPause releases it, saves the position and uploads time, and
 * onDestroy clears handler messages before closing the loader and setting it to null.
 */
package com.dramelin.free.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dramelin.free.R;
import com.dramelin.free.adapter.CategoryAdapter;
import com.dramelin.free.base.BaseContract;
import com.dramelin.free.base.BaseMVPActivity;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.bean.BookChapterBean;
import com.dramelin.free.bean.BookChapterBuyEntity;
import com.dramelin.free.bean.BookChapterDetailEntityForPayPopup;
import com.dramelin.free.bean.CollBookBean;
import com.dramelin.free.bean.EditReplyCommentEntity;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.bean.ReadTimeEntity;
import com.dramelin.free.constant.Constants;
import com.dramelin.free.dialog.AddShelfDialog;
import com.dramelin.free.dialog.ReadSettingDialog;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.presenter.ReadContract;
import com.dramelin.free.presenter.ReadPresenter;
import com.dramelin.free.utils.BrightnessUtils;
import com.dramelin.free.utils.CacheUtil;
import com.dramelin.free.utils.DateUtils;
import com.dramelin.free.utils.LogUtils;
import com.dramelin.free.utils.NotchScreenUtils;
import com.dramelin.free.utils.RxUtils;
import com.dramelin.free.utils.ScreenUtils;
import com.dramelin.free.utils.ShareUtils;
import com.dramelin.free.utils.SharedPreUtils;
import com.dramelin.free.utils.StatusBarUtil;
import com.dramelin.free.utils.StringUtils;
import com.dramelin.free.utils.SystemBarUtils;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;
import com.dramelin.free.utils.local.BookRepository;
import com.dramelin.free.utils.local.ReadSettingManager;
import com.dramelin.free.widget.page.PageLoader;
import com.dramelin.free.widget.page.PageView;
import com.dramelin.free.widget.page.TxtChapter;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ReadContract.View so the ReadPresenter built in createPresenter can push chapter
 * lists, load failures and pay prompts back into this screen, where each callback works on
 * mPageLoader and the contents adapter.
 */
public class ReadActivity extends BaseMVPActivity implements ReadContract.View {

    private static final String TAG = "ReadActivity";
    /**
     * Codes for mHandler; the handler runs each one on the main thread in a later loop pass
     * instead of inside the callback that sends it.
     */
    private static final int MSG_SELECT_CATEGORY = 1;
    private static final int MSG_REFRESH_PAGE = 2;
    private static final int MSG_RESERVED = 4;
    /**
     * Largest gap in seconds between two page touches that still counts as reading; a longer gap
     * is treated as a break and adds nothing to mReadDuration.
     */
    private static final int MAX_READ_INTERVAL_SECONDS = 120;

    /**
     * Request code that onActivityResult checks before re-reading the full-screen setting and
     * showing or hiding the navigation bar.
     */
    public final static int REQUEST_CODE_SETTING = 1;
    /**
     * Extra keys written by start and read back in initData; the two places must use the same
     * keys, including the literal "tag_book_list".
     */
    public final static String EXTRA_IS_COLLECTED = "extra_is_collected";
    public final static String EXTRA_COLL_BOOK = "extra_coll_book";

    @BindView(R.id.iv_message_right)
    TextView ivMessageRight;

    @BindView(R.id.rl_no_auth)
    View mNoAuthView;
    @BindView(R.id.tv_book_chapter_price)
    TextView mBookChapterPriceTv;
    @BindView(R.id.tv_coin)
    TextView mCoinTv;
    @BindView(R.id.tv_coupons)
    TextView mCouponsTv;
    @BindView(R.id.tv_to_charge)
    TextView mChargeTv;
    @BindView(R.id.tv_remain_chance)
    TextView tvRemainChance;
    @BindView(R.id.read_abl_top_menu)
    AppBarLayout mAblTopMenu;
    @BindView(R.id.tv_read_add_shelf)
    ImageView mAddShelfTv;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout mLlBottomMenu;
    @BindView(R.id.read_tv_category)
    TextView mTvCategory;
    @BindView(R.id.read_tv_night_mode)
    TextView mTvNightMode;
    @BindView(R.id.read_tv_pre_chapter)
    TextView mTvPreChapter;
    @BindView(R.id.read_tv_next_chapter)
    TextView mTvNextChapter;

    @BindView(R.id.read_tv_setting)
    TextView mTvSetting;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.read_tv_page_tip)
    TextView mTvPageTip;
    @BindView(R.id.read_sb_chapter_progress)
    SeekBar mSbChapterProgress;
    @BindView(R.id.read_dl_slide)
    DrawerLayout mDlSlide;
    @BindView(R.id.read_iv_category)
    ListView mLvCategory;
    @BindView(R.id.read_pv_page)
    PageView mPvPage;
    @BindView(R.id.cb_auto_subscribe)
    CheckBox mAutoSubscribeCb;
    @BindView(R.id.iv_category_order)
    ImageView ivCategoryOrder;

    /**
     * Each call returns a new ReadPresenter, and getPresenter delegates here, so every call to
     * getPresenter also builds a new one.
     */
    protected ReadContract.Presenter createPresenter() {
        return new ReadPresenter();
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Packs the book, its shelf state and the tag string into extras for initData. The book must
     * be present because initToolbar, onBackPressed and onDestroy dereference mCollBook without a
     * null check.
     */
    public static void start(Context context, CollBookBean collBook, boolean isCollected, String tagBookList) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_IS_COLLECTED, isCollected)
                .putExtra(EXTRA_COLL_BOOK, collBook)
                .putExtra("tag_book_list", tagBookList));
    }


    /**
     * Book being read, taken from the start intent; mBookId is copied from it in initData and is
     * the id sent with every network and presenter call here.
     */
    private CollBookBean mCollBook;
    /**
     * Pay details of the chapter whose pay panel was last shown, set by showPayPopup or by
     * EventBus message 7005; message 6003 buys this chapter with pay type "free".
     */
    private BookChapterDetailEntityForPayPopup mChapterPayEntity;

    /**
     * Dim wake lock created in initView, acquired in onResume and released in onPause only if it
     * is held, keeping the screen on while this screen is in front.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Settings dialog built in initView around the page loader; the brightness observer asks it
     * whether brightness follows the system, and its dismissal hides the system bars again.
     */
    private ReadSettingDialog mReadSettingDialog;
    /*****************left*****************/
    private CategoryAdapter mCategoryAdapter;
    /*****************content*****************/
    private PageLoader mPageLoader;
    /*****************Animation*****************/
    private Animation mSlideTopInAnim;
    private Animation mSlideTopOutAnim;
    private Animation mSlideBottomInAnim;
    private Animation mSlideBottomOutAnim;
    /**
     * Main-thread handler: MSG_REFRESH_PAGE reopens the current chapter and MSG_SELECT_CATEGORY
     * scrolls the contents list to the current chapter's row. onDestroy removes both codes before
     * mPageLoader is set to null, because a late message would dereference it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_PAGE:
                    mPageLoader.openChapter();
                    break;
                case MSG_SELECT_CATEGORY:
                    // categoryRow turns the chapter index into the row on screen, since the list
                    // may be shown reversed.
                    mLvCategory.setSelection(categoryRow(mPageLoader.getChapterPos()));
                    break;
            }
        }
    };
    /**
     * 状态更新广播
     */
    private BroadcastReceiver mBatteryTimeReceiver = new BroadcastReceiver() {
        // Registered in initView for battery-changed and time-tick broadcasts and unregistered in
        // onDestroy. The battery level extra, or 0 when absent, goes to the page loader; the
        // once-a-minute time tick makes the loader refresh its clock.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                mPageLoader.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                mPageLoader.updateTime();
            }
        }
    };

    /**
     * 屏幕亮度监听
     */
    private final Uri mBrightnessModeUri = Settings.System.getUriFor(
            Settings.System.SCREEN_BRIGHTNESS_MODE);
    /**
     * Setting URIs the observer is registered on; onChange compares the changed URI with each of
     * them to choose a branch.
     */
    private final Uri mBrightnessUri = Settings.System.getUriFor(
            Settings.System.SCREEN_BRIGHTNESS);
    /**
     * The auto-brightness adjustment setting is given by its raw key string because
     * Settings.System has no public constant for it.
     */
    private final Uri mAutoBrightnessAdjUri = Settings.System.getUriFor(
            "screen_auto_brightness_adj");
    /**
     * Keeps the window brightness in step with the system setting while the settings dialog
     * reports that brightness follows the system. Its Handler is created on the thread that builds
     * the activity, so onChange is delivered there.
     */
    private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument form forwards a null URI, which equals none of the three URIs and
            // so reaches the last branch, which only logs.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);

            // Changes caused by this observer itself, or made while the reader uses its own
            // brightness, leave the window untouched.
            if (selfChange || !mReadSettingDialog.isBrightFollowSystem()) {
                return;
            }

            if (mBrightnessModeUri.equals(uri)) {
                Log.d(TAG, "亮度模式改变");
            } else if (mBrightnessUri.equals(uri) && !BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                Log.d(TAG, "亮度模式为手动模式 值改变");
                BrightnessUtils.setBrightness(ReadActivity.this,
                        BrightnessUtils.getScreenBrightness(ReadActivity.this));
            } else if (mAutoBrightnessAdjUri.equals(uri)
                    && BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                Log.d(TAG, "亮度模式为自动模式 值改变");
                BrightnessUtils.setDefaultBrightness(ReadActivity.this);
            } else {
                Log.d(TAG, "亮度调整 其他");
            }
        }
    };
    /**
     * Shelf state of the book; it picks the shelf icon and the flag sent by toggleCollection, and
     * it is flipped by the shelf button and by the add-to-shelf dialog.
     */
    private boolean mIsCollected = false;
    /**
     * Read from the "is_night" preference in initData; the night button writes that preference and
     * recreates the activity, so this value is fixed for the life of one instance.
     */
    private boolean mIsNightMode = false;
    /**
     * Cached full-screen setting; onActivityResult refreshes it after the settings screen returns
     * and re-applies the bottom margin only when it changed.
     */
    private boolean mIsFullScreen = false;
    /**
     * Guards against registering the brightness observer twice or unregistering it when it is not
     * registered, as onStart and onStop pair up.
     */
    private boolean mIsBrightnessObserverRegistered = false;

    private AddShelfDialog mAddShelfDialog;
    /**
     * Set when the back-press dialog adds the book to the shelf; toggleCollection's success
     * callback then closes the reader.
     */
    private boolean mHasAddedToShelf = false;

    /**
     * Tag string from the start intent, handed to the page loader in initView.
     */
    private String mTagBookList;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mCollBook = getIntent().getParcelableExtra(EXTRA_COLL_BOOK);
        mIsCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
        mIsNightMode = SharedPreUtils.getInstance().getBoolean("is_night", false);
        mIsFullScreen = ReadSettingManager.getInstance().isFullScreen();
        if (mCollBook != null)
            mBookId = mCollBook.get_id();


        mTagBookList = getIntent().getStringExtra("tag_book_list");
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.back));
        // The title comes from the book, so mCollBook must already be set by initData.
        toolbar.setTitle(mCollBook.getTitle());
        toolbar.setNavigationIcon(R.drawable.ic_read_back);
        // With the status bar transparent, adjustTopMenuPadding pads the top menu down by the
        // status bar height.
        SystemBarUtils.transparentStatusBar(ReadActivity.this);
    }

    @Override
    protected void initView() {
        // The order matters: the page loader must exist before the settings dialog is built, and
        // initListeners, which use both, run after this method.
        super.initView();
        setSwipeBackEnable(false);

        //软件版本低于4.3，关闭硬件加速
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //关闭页面的硬件加速
            mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The icon shows the current shelf state; the shelf click handler switches it to the other
        // drawable after toggling.
        int shelfIcon = mIsCollected
                ? R.drawable.read_page_discollect
                : R.drawable.read_page_collect;

        mAddShelfTv.setImageResource(shelfIcon);



        //属性设置
        mPageLoader = mPvPage.getPageLoader(mCollBook);

        // The loader obtained just above is shared by the settings dialog, the listeners, the
        // handler and the lifecycle methods, so everything that uses it must come after this
        // point.
        mPageLoader.setTagBookList(mTagBookList);

        //关闭滑动菜单
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The drawer is locked closed so swipes reach the page view; it opens only from the
        // contents button, which calls openDrawer in code.
        mDlSlide.setFocusableInTouchMode(false);

        mReadSettingDialog = new ReadSettingDialog(this, mPageLoader);

        // 初始化目录 Adapter
        initCategoryAdapter();

        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // at once and the page shows a battery value before any change happens.
        registerReceiver(mBatteryTimeReceiver, intentFilter);

        // 初始化屏幕亮度
        if (ReadSettingManager.getInstance().isBrightnessAuto()) {
            BrightnessUtils.setDefaultBrightness(ReadActivity.this);

        } else {
            BrightnessUtils.setBrightness(ReadActivity.this,
                    ReadSettingManager.getInstance().getBrightness());
        }

        // 初始化常亮
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A null PowerManager leaves mWakeLock unset; onResume and onPause use it without a check.
        if (pm != null) {
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep bright");
        }


        // Posted to the page view's queue so the bars are hidden after initView returns and the
        // window is set up, not during view creation.
        mPvPage.post(this::hideSystemBars);

        adjustTopMenuPadding();
        adjustBottomMenuMargin();
        // Fetches the comment total once per screen start; the badge text is changed only when the
        // count is above zero.
        loadCommentCount();
    }

    private void adjustTopMenuPadding() {
        // From API 19 the top menu gets a top padding equal to the status bar height, keeping the
        // toolbar below the transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAblTopMenu.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
    }

    private void adjustBottomMenuMargin() {
        // In full screen the bottom menu gets a bottom margin equal to the navigation bar height
        // so it sits above the bar when both show; otherwise the margin is reset to 0. It runs at
        // start and again when the full-screen setting changes.
        if (ReadSettingManager.getInstance().isFullScreen()) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            params.bottomMargin = ScreenUtils.getNavigationBarHeight();
            mLlBottomMenu.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            params.bottomMargin = 0;
            mLlBottomMenu.setLayoutParams(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only logs the top menu's measured height; no layout depends on it here.
        super.onWindowFocusChanged(hasFocus);

        Log.d(TAG, "onWindowFocusChanged: " + mAblTopMenu.getMeasuredHeight());

    }

    @Override
    protected void initListeners() {
        // Connects the loader, the seek bar, the page touches, the contents list and the menu
        // buttons; it relies on mPageLoader, mCategoryAdapter and mReadSettingDialog from
        // initView.
        super.initListeners();
        mPageLoader.setOnPageChangeListener(
                new PageLoader.OnPageChangeListener() {
                    @Override
                    public void onChapterChange(int pos) {
                        // The adapter highlight uses the shown row, so a reversed list still marks
                        // the right chapter.
                        mCategoryAdapter.setChapter(categoryRow(pos));
                        // The pay panel belongs to the chapter just left; a charged one shows it again.
                        mNoAuthView.setVisibility(View.GONE);
                    }

                    @Override
                    public void requestChapters(List<TxtChapter> chapters) {
                        // The loader asks for chapters to fetch. Only the first chapter's auth is
                        // checked: "1", in any case, sends the whole list to the presenter; any
                        // other or null value shows an upgrade toast and closes the reader, and a
                        // null or empty list closes it as well.
                        if (chapters != null && chapters.size() > 0) {

                            if (chapters.get(0).getAuth() != null && "1".equalsIgnoreCase(chapters.get(0).getAuth())) {
                                // 这里 发 网络请求 请求章节内容
                                ((ReadContract.Presenter) mPresenter).loadChapter(mBookId, chapters);
                                // The list selection goes through the handler so it runs after
                                // this callback returns, on the main thread.
                                mHandler.sendEmptyMessage(MSG_SELECT_CATEGORY);
                                mTvPageTip.setVisibility(View.GONE);
                                mNoAuthView.setVisibility(View.GONE);
                            } else {
                                ToastUtil.show("请升级到最新版本");
                                finish();
                            }


                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onCategoryFinish(List<TxtChapter> chapters) {

                        for (TxtChapter chapter : chapters) {
                            chapter.setTitle(chapter.getTitle());
                        }
                        // Fills the contents drawer with the chapter list in the order the loader
                        // gives it.
                        mCategoryAdapter.refreshItems(chapters);
                    }

                    @Override
                    public void onPageCountChange(int count) {
                        //是否可以滑动调整进度
                        mSbChapterProgress.setMax(Math.max(0, count - 1));
                        mSbChapterProgress.setProgress(0);

                        // Page status STATUS_LOADING or STATUS_ERROR disables dragging. Any other
                        // status enables it.
                        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING
                                || mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR) {
                            mSbChapterProgress.setEnabled(false);
                        } else {
                            mSbChapterProgress.setEnabled(true);
                        }

                    }

                    @Override
                    public void onPageChange(int chapterIndex) {
                        // Posted to the seek bar's queue so the progress is set on the main thread
                        // after the current pass; the null check guards a bar no longer bound by
                        // then.
                        mSbChapterProgress.post(() -> {
                            if (mSbChapterProgress != null) {
                                mSbChapterProgress.setProgress(chapterIndex);
                            }
                        });
                    }
                }
        );
        mSbChapterProgress.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar, int progress,
                            boolean fromUser) {
                        // The tip shows only while the bottom menu is open, as the 1-based page
                        // out of the total: progress 4 with max 9 shows "5/10".
                        if (mLlBottomMenu.getVisibility() == View.VISIBLE) {
                            mTvPageTip.setText((progress + 1) + "/" + (mSbChapterProgress.getMax() + 1));
                            mTvPageTip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The loader moves only when the dragged page differs from the current
                        // one; the tip is hidden either way.
                        int pageIndex = mSbChapterProgress.getProgress();
                        if (pageIndex != mPageLoader.getPagePos()) {
                            mPageLoader.skipToPage(pageIndex);
                        }
                        mTvPageTip.setVisibility(View.GONE);
                    }
                }
        );
        mPvPage.setTouchListener(
                new PageView.TouchListener() {
                    @Override
                    public boolean onTouch() {

                        // Reading time grows only from gaps between touches. A gap of 30 s adds
                        // 30000 ms, while a gap of 150 s is above the limit, adds nothing and just
                        // restarts timing. The division truncates, so 1999 ms counts as 1 s.
                        mTouchTimestamp = System.currentTimeMillis();
                        final long readInterval = (mTouchTimestamp - mLastReadTimestamp)/ 1000;
                        if (readInterval > MAX_READ_INTERVAL_SECONDS) {
                            mLastReadTimestamp = mTouchTimestamp;

                        } else {
                            mReadDuration += readInterval * 1000;
                            mLastReadTimestamp = mTouchTimestamp;
                        }


                        //显示的时候禁止滚动
                        return !hideMenusIfShown();
                    }

                    @Override
                    public void center() {
                        // A tap in the page's centre area opens or closes the menus, hiding the
                        // system bars when closing.
                        toggleMenu(true);
                    }

                    @Override
                    public void prePage() {

                    }

                    @Override
                    public void nextPage() {

                    }

                    @Override
                    public void cancel() {

                    }
                }
        );
        mLvCategory.setOnItemClickListener(
                (parent, view, position, id) -> {
                    //跳转到指定章节
                    int size = mPageLoader.getChapterCategory().size();
                    mDlSlide.closeDrawer(GravityCompat.START);
                    if (mCategoryReversed) {
                        mPageLoader.skipToChapter(size - position - 1);
                    } else {
                        mPageLoader.skipToChapter(
                                position
                        );
                    }

                }
        );
        mTvCategory.setOnClickListener(
                (v) -> {
                    // In day mode the drawer takes the current page style's background; night
                    // colours are set by applyNightModeTheme.
                    if (!mIsNightMode) {
                        findViewById(R.id.ll_side_category).setBackgroundResource(
                                mPageLoader.getPageStyle().getBgColor());
                    }

                    // Before opening, the list scrolls to the current chapter's row: categoryRow
                    // when reversed, the chapter index itself otherwise; an empty list is left
                    // alone.
                    if (mCategoryAdapter.getCount() > 0) {
                        if (mCategoryReversed) {
                            ivCategoryOrder.setImageResource(R.drawable.iv_listup);

                            mLvCategory.setSelection(categoryRow(mPageLoader.getChapterPos()));
                        } else {
                            ivCategoryOrder.setImageResource(R.drawable.iv_listdown);

                            mLvCategory.setSelection(mPageLoader.getChapterPos());
                        }
                    }
                    // toggleMenu hides the menus when they are showing, and the drawer, locked
                    // against swipes, is then opened in code.
                    toggleMenu(true);
                    mDlSlide.openDrawer(GravityCompat.START);
                }
        );
        mTvSetting.setOnClickListener(
                (v) -> {
                    // The menus close but the status bar stays, and the dialog's dismiss listener
                    // hides the system bars when the dialog closes.
                    toggleMenu(false);
                    mReadSettingDialog.show();
                }
        );
        mTvPreChapter.setOnClickListener(
                (v) -> {
                    // The highlight moves only when the loader reports that the skip happened, for
                    // example not before the first chapter.
                    if (mPageLoader.skipPreChapter()) {
                        mCategoryAdapter.setChapter(categoryRow(mPageLoader.getChapterPos()));
                    }
                }
        );
        mTvNextChapter.setOnClickListener(
                (v) -> {
                    if (mPageLoader.skipNextChapter()) {
                        mCategoryAdapter.setChapter(categoryRow(mPageLoader.getChapterPos()));
                    }
                }
        );
        mTvNightMode.setOnClickListener(
                (v) -> {
                    // The stored preference, not mIsNightMode, decides the switch. recreate builds
                    // a new instance whose initData reads the new value and whose onResume applies
                    // the theme.
                    if (SharedPreUtils.getInstance().getBoolean("is_night", false)) {
                        //改为日间
                        SharedPreUtils.getInstance().putBoolean("is_night", false);
                        AppCompatDelegate.setDefaultNightMode(
                                AppCompatDelegate.MODE_NIGHT_NO);
                    } else {
                        //改为夜间
                        SharedPreUtils.getInstance().putBoolean("is_night", true);
                        AppCompatDelegate.setDefaultNightMode(
                                AppCompatDelegate.MODE_NIGHT_YES);
                    }
                    recreate();
                }
        );

        // Closing the settings dialog hides the status bar again, and the navigation bar too when
        // in full screen.
        mReadSettingDialog.setOnDismissListener(
                dialog -> hideSystemBars()
        );
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventBusMessage message) {
        if (message == null)
            return;

        switch (message.getMsgId()) {
            case 7005:
                mChapterPayEntity = (BookChapterDetailEntityForPayPopup) message.getData();
                break;
            case 7006:
                showPayPopup(null);
                break;
            case 2001:
                // Without stored pay details there is nothing to mark as paid, so the message has
                // no effect.
                if (mChapterPayEntity != null) {
                    mChapterPayEntity.setStatus(1);
                    mChargeTv.setVisibility(View.GONE);
                    showPayPopup(null);
                    if (mPageLoader != null)
                        mPageLoader.setNeedPay(false);
                }
                break;
            case 1000:
                if (mChapterPayEntity != null) {
                    mChapterPayEntity.setStatus(1);
                    mChargeTv.setVisibility(View.GONE);
                    showPayPopup(null);
                    if (mPageLoader != null)
                        mPageLoader.setNeedPay(false);
                }
                // Only message 1000 is removed from the sticky store here, so it is not handled
                // again by the next subscriber to register.
                EventBus.getDefault().removeStickyEvent(message);
                break;
            case 3004:
                finish();
                break;
            case 6003:
                purchaseChapter(mChapterPayEntity, "free");
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_back_book_detail,
            R.id.tv_read_add_shelf,
            R.id.file,
            R.id.tt_video_buy,
            R.id.iv_category_order,
            R.id.tv_share})
    void onViewClick(View view) {
        // Routes the clicks bound by @OnClick: book details, contents order, shelf toggle and
        // share; the other bound ids fall to the default case.
        switch (view.getId()) {
            case R.id.iv_back_book_detail:
                Intent intent = new Intent(this.mContext,
                        BookDetailsActivity.class);
                // The details screen gets the id under "book_id", taken from mBookId.
                intent.putExtra("book_id", mBookId);
                startActivity(intent);
                break;
            case R.id.iv_category_order:
                reverseCategoryOrder();
                break;
            case R.id.tv_read_add_shelf:
                //点击书架之后改变他的样式
                int shelfIcon = mIsCollected
                        ? R.drawable.read_page_collect
                        : R.drawable.read_page_discollect;


                if (mIsCollected) {
                    toggleCollection();
                    mIsCollected = false;
                } else {
                    toggleCollection();
                    mIsCollected = true;
                }

                mAddShelfTv.setImageResource(shelfIcon);
                break;
            case R.id.tv_share:
                // The share card carries the book's cover as thumbnail, its title and its short
                // intro, and is handed to ShareUtils.share.
                UMImage thumb = new UMImage(this,
                        mCollBook.getCover());
                UMWeb web = new UMWeb("http://reader.example/newDetails.html?bid=" + mCollBook.get_id());
                web.setTitle(mCollBook.getTitle());//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(mCollBook.getShortIntro());//描述


                ShareUtils.share(this, web);
                break;
            default:
                break;
        }
    }

    /**
     * Records today and counts one more ad watch in the preferences; at the fourth watch of the
     * day or beyond, sticky message 6004 is posted. The category is then reloaded so the unlocked
     * chapters are fetched again.
     */
    private void grantAdFreeChapters() {
        int today = DateUtils.getDay(System.currentTimeMillis());

        SharedPreUtils.getInstance().putInt("last_watch_ad_day", today);

        // The stored count plus one: a stored 3 becomes 4, which reaches the limit and posts the
        // message before the new count is saved.
        int watchTimes = SharedPreUtils.getInstance().getInt("watch_ad_count_today", 0) + 1;

        if (watchTimes >= 4) {
            EventBus.getDefault().postSticky(new EventBusMessage(6004));
        }
        SharedPreUtils.getInstance().putInt("watch_ad_count_today", watchTimes);

        ToastUtil.show("小主，可以免费阅读连续4章");

        if (mPresenter != null)
            ((ReadContract.Presenter) mPresenter).loadCategory(mBookId);

    }

    /**
     * Buys one chapter on the IO thread and handles the answer on the main thread. Bus code "0"
     * means success: the loader is unlocked and reloads the bought chapter, the pay info is saved
     * as bought, and a "free" purchase also grants the ad chapters and records where they begin.
     */
    private void purchaseChapter(BookChapterDetailEntityForPayPopup entity, String payType) {

        RetrofitHelper.getPayService().buyChapter(SystemUtils.getUid(), mBookId, entity.getChapterId(), payType).map(new RetrofitHelper.HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BookChapterBuyEntity>(this, "ReadActivity") {
                    @Override
                    public void onSuccess(BookChapterBuyEntity buyEntity) {
                        super.onSuccess(buyEntity);

                        if ("0".equals(buyEntity.getBusCode())) {
                            if (mPageLoader != null) {
                                // The read position is saved before the lock and status flags
                                // change, so the reload keeps the reader's place.
                                mPageLoader.saveRecord();
                                mPageLoader.setChapterLocked(false);
                                mPageLoader.setChapterBought(true);
                                mPageLoader.setPageStatus(1);
                                mPageLoader.setReload(true);
                                // Below is the logic for reloading chapters from server.
                                List<TxtChapter> chapters = new ArrayList<>(1);

                                int size = mPageLoader.getChapterList().size();
                                String title = entity.getTitle();
                                int pos;
                                for (pos = 0; pos < size; pos++) {
                                    if (title.equals(mPageLoader.getChapterList().get(pos).getTitle())) {
                                        chapters.add(mPageLoader.getChapterList().get(pos));
                                        break;
                                    }
                                }

                                ((ReadContract.Presenter) mPresenter).loadChapter(mBookId, chapters);
                            }
                            ToastUtil.show(getString(R.string.unlock_success));
                            mNoAuthView.setVisibility(View.GONE);
                            // The entity is marked as bought before it is saved, so BookRepository
                            // stores it as already paid.
                            entity.setIsBuy(1);
                            BookRepository.getInstance().saveChapterPayInfo(entity);
                            if ("free".equals(payType)) {
                                //just for tt video
                                grantAdFreeChapters();
                                // Records the first chapter order and the book id the free
                                // chapters start from, both in the shared preferences.
                                SharedPreUtils.getInstance().putInt("tt_video_free_chapter_begin_order", entity.getOrder());
                                SharedPreUtils.getInstance().putString("tt_video_free_chapter_bookid", mBookId);
                            }


                        } else {
                            // A non-zero bus code and a network error both end in the pay-failure
                            // toast.
                            ToastUtil.show(getString(R.string.pay_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.show(getString(R.string.pay_fail));
                    }
                });
    }

    private void loadCommentCount() {
        // Asks for the book's comment total on the IO thread; onSuccess runs on the main thread.
        RetrofitHelper.getCommentService()
                .getCommentTotal(SystemUtils.getUid(), mBookId, "book")
                .observeOn(AndroidSchedulers.mainThread())
                .map(new RetrofitHelper.HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<EditReplyCommentEntity>(mContext, "ReadActivity") {
                    @Override
                    public void onSuccess(EditReplyCommentEntity commentEntity) {
                        super.onSuccess(commentEntity);

                        // A zero or negative count keeps whatever text the badge already has.
                        if (commentEntity.getNum() > 0) {
                            ivMessageRight.setText(String.format("%s", commentEntity.getNum()));
                        }

                    }
                });
    }

    private void reverseCategoryOrder() {
        // Works on a copy so the adapter's own list is swapped in one refresh. The adapter order
        // and mCategoryReversed must change together, because categoryRow and the click handler
        // both read the flag.
        List<TxtChapter> newList = new ArrayList<>(mCategoryAdapter.getItems());

        Collections.reverse(newList);
        mCategoryAdapter.refreshItems(newList);
        mCategoryReversed = !mCategoryReversed;

        int size = mPageLoader.getChapterCategory().size();

        if (mCategoryReversed) {
            ivCategoryOrder.setImageResource(R.drawable.iv_listup);

            // Highlights the reversed row: with 10 chapters and the reader on chapter 3, row 6 is
            // marked.
            mCategoryAdapter.setChapter(size - mPageLoader.getChapterPos() - 1);
        } else {
            ivCategoryOrder.setImageResource(R.drawable.iv_listdown);
            mCategoryAdapter.setChapter(mPageLoader.getChapterPos());
        }

        // After each reversal the list scrolls back to its first row.
        mLvCategory.setSelection(0);
    }

    /**
     * True while the contents list is shown in reverse; it decides the mapping between chapter
     * index and shown row.
     */
    private boolean mCategoryReversed;

    /** The table of contents' row of a chapter, in the order it is shown. */
    private int categoryRow(int chapterPos) {
        // With 10 chapters reversed, chapter 2 is row 7; when not reversed the index is the row.
        return mCategoryReversed ? mPageLoader.getChapterCategory().size() - chapterPos - 1 : chapterPos;
    }

    private boolean hideMenusIfShown() {
        // Hides the system bars on every touch, then closes at most one layer, the menus first and
        // then the settings dialog. It returns true only when it closed something.
        hideSystemBars();

        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        }
        if (mReadSettingDialog.isShowing()) {
            mReadSettingDialog.dismiss();
            return true;
        }

        return false;
    }

    /****************************** 菜单处理 ***********************************/

    private void showSystemBars() {
        // The status bar is always shown here; the navigation bar is touched only in full screen,
        // where it is otherwise hidden.
        SystemBarUtils.showStatusBar(this);
        if (mIsFullScreen) {
            SystemBarUtils.showNavBar(this);
        }
    }

    private void hideSystemBars() {
        // On notched screens the bars are left as they are, and the call returns before hiding
        // anything.
        if (NotchScreenUtils.hasNotch(mContext)) {
            return;
        }
        SystemBarUtils.hideStatusBar(this);
        if (mIsFullScreen) {
            SystemBarUtils.hideNavBar(this);
        }
    }

    /**
     * 切换菜单栏的可视状态
     * 默认是隐藏的
     */
    private void toggleMenu(boolean hideStatusBar) {
        // Chooses the direction from the top menu's visibility; the bottom menu and the page tip
        // follow it. The flag matters only when closing.
        initAnimations();

        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            // The out animations start before the views are set GONE, so they still play.
            mAblTopMenu.startAnimation(mSlideTopOutAnim);
            mLlBottomMenu.startAnimation(mSlideBottomOutAnim);
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
            mTvPageTip.setVisibility(View.GONE);

            // 隐藏 StatusBar
            if (hideStatusBar) {
                hideSystemBars();
            }


        } else {
            // The views are made visible before the in animations start, so the slide is seen.
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);

            mAblTopMenu.startAnimation(mSlideTopInAnim);
            mLlBottomMenu.startAnimation(mSlideBottomInAnim);
            showSystemBars();

        }
    }

    private void initAnimations() {
        // All four animations load together, so a non-null first one means they are ready; the out
        // animations are shortened to 200 ms.
        if (mSlideTopInAnim != null)
            return;

        mSlideTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mSlideTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mSlideBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mSlideBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        mSlideTopOutAnim.setDuration(200);
        mSlideBottomOutAnim.setDuration(200);
    }

    /**
     * 初始化目录列表
     */
    private void initCategoryAdapter() {
        // Starts empty; onCategoryFinish fills it once the loader has the chapter list.
        mCategoryAdapter = new CategoryAdapter();
        mLvCategory.setAdapter(mCategoryAdapter);
    }

    private void applyNightModeTheme() {
        // Called from each onResume. Night mode uses dark bars and night text colours; day mode
        // uses white bars and the leather background. The adapter is switched to match either way.
        if (mIsNightMode) {
            mTvNightMode.setText(StringUtils.getString(R.string.nb_mode_morning));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_read_menu_morning);

            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            int textColor = ContextCompat.getColor(
                    this,
                    R.color.bottom_text_base_color);
            mTvPreChapter.setTextColor(textColor);
            mTvNextChapter.setTextColor(textColor);
            mTvNightMode.setTextColor(textColor);
            mTvCategory.setTextColor(textColor);
            mTvSetting.setTextColor(textColor);
            tvComment.setTextColor(textColor);
            //标题颜色
            findViewById(R.id.toolbar_read).setBackgroundColor(
                    ContextCompat.getColor(this,
                            R.color.black));
            //标题颜色
            findViewById(R.id.toolbar_detail).setBackgroundColor(
                    ContextCompat.getColor(this,
                            R.color.black));
            //顶部状态栏颜色
            findViewById(R.id.read_abl_top_menu).setBackgroundColor(
                    ContextCompat.getColor(this,
                            R.color.black));

            StatusBarUtil.setDarkMode(this);
            //底部栏颜色
            findViewById(R.id.read_ll_bottom_menu).setBackgroundColor(
                    ContextCompat.getColor(
                            this,
                            R.color.nb_category_font_night
                    )
            );
            findViewById(R.id.ll_side_category).setBackgroundResource(
                    R.color.nb_category_font_night
            );
            ((TextView) findViewById(R.id.tv_category_title)).setTextColor(ContextCompat.getColor(this,
                    R.color.nb_read_font_night));

            mCategoryAdapter.setNightMode(true);

            SystemBarUtils.setNavigationBarColor(this, getResources().getColor(R.color.black));

        } else {
            mTvNightMode.setText(StringUtils.getString(R.string.nb_mode_night));

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_read_menu_night);

            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

            int textColor = ContextCompat.getColor(
                    this,
                    R.color.wordcolor);
            mTvPreChapter.setTextColor(textColor);
            mTvNextChapter.setTextColor(textColor);
            mTvNightMode.setTextColor(textColor);
            mTvCategory.setTextColor(textColor);
            mTvSetting.setTextColor(textColor);
            tvComment.setTextColor(textColor);
            //标题颜色
            findViewById(R.id.toolbar_read).setBackgroundColor(
                    ContextCompat.getColor(this,
                            R.color.white));
            //标题颜色
            findViewById(R.id.toolbar_detail).setBackgroundColor(
                    ContextCompat.getColor(this,
                            R.color.white));
            //顶部状态栏颜色
            findViewById(R.id.read_abl_top_menu).setBackgroundColor(
                    ContextCompat.getColor(this,
                            R.color.white));

            StatusBarUtil.setLightMode(this);
            //底部栏颜色
            findViewById(R.id.read_ll_bottom_menu).setBackgroundColor(
                    ContextCompat.getColor(
                            this,
                            R.color.white
                    )
            );
            //目录背景
            findViewById(R.id.ll_side_category).setBackgroundResource(
                    R.drawable.theme_leather_bg
            );
            ((TextView) findViewById(R.id.tv_category_title)).setTextColor(ContextCompat.getColor(this,
                    R.color.wordcolor));

            mCategoryAdapter.setNightMode(false);


            // A stored navigation bar colour of 0 is read as "none saved", and gray is used in its
            // place.
            int navColor = SharedPreUtils.getInstance().getInt("original_nav_bar_color", 0);
            if (navColor != 0) {
                SystemBarUtils.setNavigationBarColor(this, navColor);

            } else {

                SystemBarUtils.setNavigationBarColor(
                        this,
                        getResources().getColor(R.color.gray)
                );
            }

        }
    }

    /*****************registerBrightObserver********************/
    private void registerBrightnessObserver() {
        try {
            // Any earlier registration is removed first, so the observer is registered once for
            // each of the three URIs. A failure is logged and leaves the flag false.
            if (mBrightnessObserver != null && !mIsBrightnessObserverRegistered) {
                final ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(mBrightnessObserver);
                cr.registerContentObserver(mBrightnessModeUri, false, mBrightnessObserver);
                cr.registerContentObserver(mBrightnessUri, false, mBrightnessObserver);
                cr.registerContentObserver(mAutoBrightnessAdjUri, false, mBrightnessObserver);
                mIsBrightnessObserverRegistered = true;
            }
        } catch (final Throwable throwable) {
            LogUtils.error(TAG, "register mBrightObserver error! " + throwable);
        }
    }

    private void unregisterBrightnessObserver() {
        try {
            // Unregisters only what onStart registered and clears the flag so the next onStart
            // registers again.
            if (mBrightnessObserver != null && mIsBrightnessObserverRegistered) {
                final ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(mBrightnessObserver);
                mIsBrightnessObserverRegistered = false;
            }
        } catch (final Throwable throwable) {
            Log.e(TAG, "unregister BrightnessObserver error! " + throwable);
        }
    }

    @Override
    protected void loadBookChapters() {
        // Local books read their chapters from the repository and push them into the loader; other
        // books ask the presenter, which answers in showBookChapters.
        super.loadBookChapters();

        if (mCollBook.isLocal()) {
            addDisposable(
                    BookRepository.getInstance()
                            .getBookChaptersInRx(mBookId)
                            .compose(RxUtils::toSimpleSingle)
                            .subscribe(
                                    (bookChapterBeans, throwable) -> {
                                        mPageLoader.getCollBook().setBookChapters(bookChapterBeans);
                                        mPageLoader.refreshChapterList();

                                        if (mCollBook.isUpdate() && !mCollBook.isLocal()) {
                                            ((ReadContract.Presenter) mPresenter).loadCategory(mBookId);
                                        }
                                    }
                            )
            );
        } else {
            ((ReadContract.Presenter) mPresenter).loadCategory(mBookId);
        }
    }

    @Override
    public void showBookChapters(List<BookChapterBean> bookChapters) {
        // The loader's book gets the fetched chapters and rebuilds its list; they are stored
        // locally only when the book is marked updated and is on the shelf.
        mPageLoader.getCollBook().setBookChapters(bookChapters);
        mPageLoader.refreshChapterList();

        if (mCollBook.isUpdate() && mIsCollected) {
            BookRepository.getInstance().saveBookChapters(bookChapters);
        }
    }

    @Override
    public void refreshCategory() {
        // The chapter is reopened only when the page status is STATUS_LOADING. It goes through
        // the handler so it runs on the main thread after this call returns.
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mHandler.sendEmptyMessage(MSG_REFRESH_PAGE);
        }
        // The adapter is refreshed in every case, whatever the page status.
        mCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChapterLoadFailed() {
        // The chapter error is reported only while the page status is STATUS_LOADING.
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mPageLoader.chapterError();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: the menus (unless in full screen, where back goes on to
        // exit), then the settings dialog, then the drawer.
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            // 非全屏下才收缩，全屏下直接退出
            if (!ReadSettingManager.getInstance().isFullScreen()) {
                toggleMenu(true);
                return;
            }
        } else if (mReadSettingDialog.isShowing()) {
            mReadSettingDialog.dismiss();
            return;
        } else if (mDlSlide.isDrawerOpen(GravityCompat.START)) {
            mDlSlide.closeDrawer(GravityCompat.START);
            return;
        }

        // Online books not on the shelf, with chapters loaded, get an add-to-shelf prompt; any
        // other book exits at once.
        if (!mCollBook.isLocal()
                && !mIsCollected && mCollBook.getBookChapters() != null) {

            mAddShelfDialog = new AddShelfDialog(mContext);

            mAddShelfDialog.setTitleText("喜欢此书就加入书架吧");

            mAddShelfDialog.setNegativeButton(view -> {
                // Declining exits the reader, and exitReader dismisses this dialog.
                exitReader();
                mAddShelfDialog.dismiss();
            });
            mAddShelfDialog.setPositiveButton("加入书架", view -> {
                // Accepting saves the book locally with the current time as its last read and
                // sends the shelf request. mIsCollected is set to true only after toggleCollection
                // has built its request, and mHasAddedToShelf makes that request's success
                // callback close the reader.
                mHasAddedToShelf = true;
                mCollBook.setLastRead(StringUtils.dateConvert(
                        System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                //放入书架
                BookRepository.getInstance().saveCollBook(mCollBook);

                toggleCollection();

                mIsCollected = true;

                mAddShelfDialog.dismiss();
            });

            mAddShelfDialog.show();
        } else {
            exitReader();
        }

    }

    @Override
    public void showPayPopup(BookChapterDetailEntityForPayPopup entity) {
        // The balances come from the preferences on every call, even when the panel is only being
        // hidden.
        mRemainCoin = SharedPreUtils.getInstance().getInt("remain_coin", 0);
        this.mRemainCoupon = SharedPreUtils.getInstance().getInt("remain_coupon", 0);

        // A null entity hides the panel and leaves mChapterPayEntity as it was.
        if (entity == null) {
            if (mNoAuthView != null)
                mNoAuthView.setVisibility(View.GONE);
            return;
        }
        mChapterPayEntity = entity;

        // Coins and coupons together pay for the chapter: 30 coins and 20 coupons cover a price of
        // 50, so status becomes 1 and the charge prompt is hidden; at a price of 51 the status is
        // 0 and the prompt shows.
        if ((mRemainCoin  + mRemainCoupon ) >= entity.getPrice()) {
            entity.setStatus(1);
        } else {
            entity.setStatus(0);
        }

        if (mNoAuthView != null) {

            mNoAuthView.setVisibility(View.VISIBLE);
            mCoinTv.setText(String.format("书币：%s", mRemainCoin));
            mCouponsTv.setText(String.format("书券：%s", mRemainCoupon));
            String chapterPrice = String.format("本章%s书币／书券", entity.getPrice());

            mBookChapterPriceTv.setText(chapterPrice);

            if (entity.getStatus() == 1) {
                mChargeTv.setVisibility(View.GONE);

            } else if (entity.getStatus() == 0) {
                mChargeTv.setText("余额不足，去充值");
                mBookChapterPriceTv.setText(chapterPrice);
                // Remaining ad chances today are 4 minus the stored count: 1 watch leaves 3, shown
                // only when checkAdChanceToday allows one and at least one remains.
                int remain = 4 - SharedPreUtils.getInstance().getInt("watch_ad_count_today", 0);

                if (checkAdChanceToday() && remain > 0) {
                    tvRemainChance.setText(String.format("今天还有%s次机会",
                            Integer.toString(remain)));
                }

                mChargeTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean checkAdChanceToday() {
        // A stored day of 0 means no ad has been recorded yet, so no reset happens then. Below 4
        // watches the answer is true, and the count is cleared when a new day has started. At 4 or
        // more it is true only on a new day, and the count is cleared then as well.
        int watchTime = SharedPreUtils.getInstance().getInt("watch_ad_count_today", 0);
        int lastDay = SharedPreUtils.getInstance().getInt("last_watch_ad_day", 0);
        int currentDay = DateUtils.getDay(System.currentTimeMillis());

        if (watchTime < 4) {
            if (currentDay > lastDay && lastDay != 0) {
                SharedPreUtils.getInstance().putInt("watch_ad_count_today", 0);

            }
            return true;
        } else {
            if (currentDay > lastDay && lastDay != 0) {
                SharedPreUtils.getInstance().putInt("watch_ad_count_today", 0);
                return true;
            } else {
                return false;

            }
        }

    }

    private void exitReader() {
        // The add-to-shelf dialog is closed first, then the default back action finishes the
        // activity.
        if (mAddShelfDialog != null && mAddShelfDialog.isShowing()) {
            mAddShelfDialog.dismiss();
        }

        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the brightness observer only runs while the screen is visible.
        registerBrightnessObserver();
    }

    @Override
    protected void onResume() {
        // Timing restarts here, so the time between onPause and onResume is never added to
        // mReadDuration.
        super.onResume();
        //计时开始
        mLastReadTimestamp = System.currentTimeMillis();

        mWakeLock.acquire();
        // The loader and the menu theme both take the mode read in initData.
        mPageLoader.setNightMode(mIsNightMode);
        applyNightModeTheme();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Released only if held, since a wake lock released while not held throws.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        mPageLoader.saveRecord();
        // Saves the reading position and uploads the time gathered so far.
        uploadReadTime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterBrightnessObserver();
    }

    @Override
    protected void onDestroy() {
        // Sticky message 2005 is posted before super.onDestroy, while this activity still exists.
        EventBus.getDefault().postSticky(new EventBusMessage(2005));


        super.onDestroy();
        unregisterReceiver(mBatteryTimeReceiver);
        // The book's cache folder, named by the book id, is deleted on each exit.
        CacheUtil.getInstance().delete(Constants.bookCacheDir + mCollBook.get_id(), true);
        // Pending handler messages are dropped before the loader is closed and set to null, since
        // both handler cases use it.
        mHandler.removeMessages(MSG_SELECT_CATEGORY);
        mHandler.removeMessages(MSG_REFRESH_PAGE);

        mPageLoader.closeBook();

        mPageLoader = null;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With volume paging on, both volume keys are consumed on press so the volume does not
        // change; the page turns on key-up.
        boolean isVolumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage();
        switch (keyCode) {
            // 音量键翻页
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isVolumeTurnPage) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isVolumeTurnPage) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean isVolumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage();
        switch (keyCode) {
            // 音量键翻页
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume down turns to the next page and volume up to the previous one, only when
                // the setting is on.
                if (isVolumeTurnPage) {
                    mPageLoader.skipToNextPage();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isVolumeTurnPage) {
                    mPageLoader.skipToPrePage();
                    return true;
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 隐藏 StatusBar
        SystemBarUtils.hideStatusBar(this);

        // Only the settings request re-reads full screen; the bottom margin is re-applied only
        // when the value changed, and the navigation bar is hidden or shown to match.
        if (requestCode == REQUEST_CODE_SETTING) {
            boolean isFullScreen = ReadSettingManager.getInstance().isFullScreen();

            if (mIsFullScreen != isFullScreen) {
                mIsFullScreen = isFullScreen;
                adjustBottomMenuMargin();
            }

            if (mIsFullScreen) {
                SystemBarUtils.hideNavBar(ReadActivity.this);
            } else {
                SystemBarUtils.showStableNavBar(ReadActivity.this);
            }
        }
    }

    /**
     * Book id from mCollBook; it is null when no book was passed.
     */
    private String mBookId;
    /**
     * Coin and coupon balances read in showPayPopup.
     */
    private int mRemainCoin;
    private int mRemainCoupon;
    /**
     * Time of the last counted touch, reset in onResume and on each touch.
     */
    private long mLastReadTimestamp;
    private long mTouchTimestamp;
    /**
     * Reading time in milliseconds collected from touch gaps; it is cleared only after a
     * successful upload.
     */
    private long mReadDuration;

    private void uploadReadTime() {
        // Less than a minute is not sent: 59999 ms gives 59 s and returns early, while 60000 ms
        // sends "60". The value goes as whole seconds in a string.
        if (mReadDuration / 1000 < 60) {
            return;
        }

        RetrofitHelper.getBookService().updateReadTime(SystemUtils.getUid(), "" + mReadDuration / 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new RetrofitHelper.HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ReadTimeEntity>(mContext, TAG) {
                    @Override
                    public void onSuccess(ReadTimeEntity readTimeEntity) {
                        super.onSuccess(readTimeEntity);

                        // On bus code "0" the minutes from the answer are posted as sticky message
                        // 3001, and the local total restarts from zero.
                        if ("0".equals(readTimeEntity.getBusCode())) {

                            if (!StringUtils.isEmpty(readTimeEntity.getMinutes()+"")) {
                                String readTime= readTimeEntity.getMinutes()+"分钟";

                                EventBus.getDefault().postSticky(new EventBusMessage(3001,
                                        readTime));

                                mReadDuration = 0;
                            }
                        }

                    }
                });
    }

    private void toggleCollection() {
        // Sends 1 when the book is currently on the shelf and 0 when not, read when the request is
        // built.
        int flag = mIsCollected ? 1 : 0;
        RetrofitHelper.getBookService().updateShelfStatus(SystemUtils.getUid(), mBookId, flag)
                .map(new RetrofitHelper.HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ReadTimeEntity>(mContext, TAG, false) {
                    @Override
                    public void onSuccess(ReadTimeEntity readTimeEntity) {
                        // The answer may arrive after the activity is gone, so nothing is done
                        // then.
                        if (isDestroyed())
                            return;

                        // Success posts sticky message 2002 and toasts by the current
                        // mIsCollected, which callers have already flipped by then.
                        if (readTimeEntity != null && "0".equals(readTimeEntity.getBusCode())) {
                            EventBus.getDefault().postSticky(new EventBusMessage(2002));

                            if (mIsCollected)
                                ToastUtil.show("收藏成功");
                            else ToastUtil.show("取消收藏成功");

                        } else {
                            if (mIsCollected)
                                ToastUtil.show("收藏失败");
                            else ToastUtil.show("取消收藏失败");
                        }

                        // Set only by the back-press dialog, so the reader closes after the shelf
                        // request answers, whatever the result.
                        if (mHasAddedToShelf)
                            exitReader();
                    }

                });
    }
}
