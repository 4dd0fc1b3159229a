/*
 * Runs the home picks page: a six-column sectioned list built from the homepage response, a paged
 * list of more books that grows on pull-up, and a search box whose hint cycles through titles from
 * the hot-words response. onCreateViewLazy runs initData, view binding, initView and initListener
 * in that order, and initView sets up both lists, makes the first loadHandPick call and starts the
 * hint thread. Pull-to-refresh, a tap on the empty layout and event 9001 all lead back to
 * loadHandPick, which sends the hot-words and homepage requests. The hint thread and the network
 * callbacks share titleList and hintIndex, and hintHandler carries each index back to its own
 * Looper before the hint text changes.
 */
package com.dramelin.free.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.R;
import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.activity.BookSearchActivity;
import com.dramelin.free.adapter.BookTypeAdapter;
import com.dramelin.free.adapter.section.HomeBannerSection;
import com.dramelin.free.adapter.section.HomeIconSection;
import com.dramelin.free.adapter.section.HomePersonalSection;
import com.dramelin.free.adapter.section.HomeRecommendSection;
import com.dramelin.free.adapter.section.HomeThemeSection;
import com.dramelin.free.adapter.section.HomeTypeSection;
import com.dramelin.free.adapter.sectioned.HomeAdapter;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.base.LazyFragment;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.bean.BannerListBean;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.bean.HotWordsEntity;
import com.dramelin.free.bean.IconItemBean;
import com.dramelin.free.bean.NewHandPickEntity;
import com.dramelin.free.bean.ThemeListBean;
import com.dramelin.free.inface.OnScrollListener;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.DensityUtil;
import com.dramelin.free.utils.SharedPreUtils;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;
import com.dramelin.free.widget.EmptyLayout;
import com.dramelin.free.widget.FixedRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页-精选
 */
public class HandPickFragment extends LazyFragment {
    private static final String MALE_GENDER = "male";
    private static final String FEMALE_GENDER = "female";
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.nest_scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.home_recyclerView)
    FixedRecyclerView mRecyclerView;
    @BindView(R.id.emptyLayout_hand_pick)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.home_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.rv_home_more)
    RecyclerView rvHomeMore;
    private String gender;//性别选择
    private int genderCode;//0-男性 1-女性
    /**
     * Last page asked for by load-more. It starts at 0, so the first pull-up asks for page 1,
     * which replaces bookList instead of adding to it.
     */
    private int page;
    private HomeAdapter homeAdapter;
    private BookTypeAdapter bookTypeAdapter;
    /**
     * Holds every book from the load-more pages so far, in order. Item clicks index into it by
     * adapter position.
     */
    List<BookItemBean> bookList;
    private String hotWords;
    private String relatedHotWords;
    private String searchType;
    /**
     * Running total of vertical scroll in the home list, built from each onScrolled dy. It drives
     * the alpha passed to scrollListener.
     */
    private int scrollOffset;
    private OnScrollListener scrollListener;
    /**
     * Books per load-more request. It is also used to decide when the last page has been reached.
     */
    private final int pageSize = 15;
    private List<String> titleList;
    private int hintIndex = 0;
    /**
     * Set to true in initView and onResumeLazy, and back to false in onDestroyView. The hint
     * thread's loop keeps running only while this stays true.
     */
    private volatile boolean hintRotating = false;
    /**
     * The hint thread started by the latest initView. An older thread that wakes to find another
     * one here ends its loop, so a view recreated soon after the last one leaves one thread.
     */
    private volatile Thread hintThread;

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment. The hint thread passes only an index in arg1, and this handler reads titleList
     * when the message arrives.
     */
    private Handler hintHandler = new Handler() {
        public void handleMessage(Message msg) {
            int hintIndex = msg.arg1;
            // titleList stays null until the first hot-words response arrives, and a later
            // response may bring a shorter list than the one the index was taken from.
            if (titleList != null && hintIndex < titleList.size() && hintRotating){
                tvSearch.setHint(titleList.get(hintIndex));
            }
        }
    };

    /**
     * Returns a fragment with an empty arguments bundle.
     */
    public static HandPickFragment newInstance(boolean isRecreate) {
        Bundle args = new Bundle();
        HandPickFragment fragment = new HandPickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_handpick);
        initData(savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        initView(savedInstanceState);
        initListener(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        homeAdapter = new HomeAdapter();
        page = 0;
        genderCode = 1;
        // Each creation writes the female preference back to storage and starts from female with
        // genderCode 1, whatever was stored before.
        SharedPreUtils.getInstance().putString("preference", FEMALE_GENDER);
        gender = FEMALE_GENDER;
        bookList = new ArrayList<>();
    }

    /**
     * Maps gender to a spinner position and genderCode: female gives 0 and 1, male gives 1 and 0.
     * Any other value leaves the spinner and genderCode as they were.
     */
    private void selectGenderSpinner() {
        if (FEMALE_GENDER.equals(gender)) {
            spinner.setSelection(0, true);
            genderCode = 1;
        } else if (MALE_GENDER.equals(gender)) {
            spinner.setSelection(1, true);
            genderCode = 0;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initHomeRecyclerView();
        initBookTypeList();
        loadHandPick();
        // Cycles the search hint through titleList every 2.8 s while hintRotating is set. It is set
        // here, since onResumeLazy runs after this on the first creation.
        hintRotating = true;
        hintThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(hintRotating && hintThread == Thread.currentThread()) {
                    Message msg = new Message();
                    if (titleList != null) {
                        // The index wraps after the last title. With three titles it goes 0, 1, 2,
                        // 0, and a random start of 2 moves straight to 0.
                        if (hintIndex < titleList.size() - 1) {
                            hintIndex++;
                        } else hintIndex = 0;
                        msg.arg1 = hintIndex;
                        hintHandler.sendMessage(msg);
                    }
                    // An interrupt is only logged; the loop goes on while hintRotating is true and
                    // this is still the latest hint thread.
                    try {
                        Thread.sleep(2800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        hintThread.start();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventBusMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.getMsgId()) {
            case 9001:
                // Gender is read back from stored preferences. If homeAdapter is still null,
                // initData has not run yet, so only gender is kept and initView's later
                // loadHandPick will use it.
                gender = SharedPreUtils.getInstance().getString("preference");
                if (homeAdapter == null) {
                    return;
                }
                selectGenderSpinner();
                loadHandPick();
                break;
            case 9002:
                if (mScrollView != null) {
                    // fling(0) stops any fling in progress so that scrollTo(0, 0) is not
                    // overridden by leftover momentum.
                    mScrollView.fling(0);
                    mScrollView.scrollTo(0, 0);
                }
                // Removing the sticky copy keeps this scroll-to-top from being sent again on a
                // later registration.
                EventBus.getDefault().removeStickyEvent(msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // The current hint, or an empty string when there is none, is sent as search_content along
        // with the joined hot-word strings and the search type from the last hot-words response.
        tvSearch.setOnClickListener(v -> {
            String hint = "";
            if(tvSearch != null && tvSearch.getHint() != null){
                hint = tvSearch.getHint().toString();
            }
            Intent intent = new Intent(context,BookSearchActivity.class);
            intent.putExtra("search_type",searchType);
            intent.putExtra("search_hotwords",hotWords);
            intent.putExtra("search_related_hotwords",relatedHotWords);
            intent.putExtra("search_content",hint);
            context.startActivity(intent);
        });
        // Tapping the error layout retries the full homepage load.
        mEmptyLayout.setOnClickListener(v -> loadHandPick());
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        hintRotating = true;
    }

    // 视图没了: 提示词线程停下, 还在队列里的消息也不再碰 tvSearch
    @Override
    public void onDestroyView() {
        hintRotating = false;
        super.onDestroyView();
    }

    /**
     * 获取搜索热词
     */
    private void loadHotWords() {
        // Cleared before each request, so a failed or empty response leaves these as empty strings
        // and not the values from an earlier gender.
        hotWords = "";
        relatedHotWords = "";
        searchType = "";
        RetrofitHelper.getBookService().getHotWords(SystemUtils.getUid(), gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HotWordsEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(HotWordsEntity entity) {
                        // The result is dropped once the fragment is detached, before any field or
                        // view is touched.
                        if(isDetached()){
                            return;
                        }
                        if (entity != null &&
                                entity.getData() != null &&
                                entity.getData().getHotWord() != null) {
                            List<HotWordsEntity.DataBean.HotWordBean> hotWord = entity.getData().getHotWord();
                            // Words are joined with ";" and no trailing separator: words A, B and
                            // C give "A;B;C". Related words are joined the same way, so position n
                            // in both strings refers to the same entry.
                            for (int i = 0; i < hotWord.size(); i++) {
                                if (i != hotWord.size() - 1) {
                                    hotWords = hotWords + hotWord.get(i).getWord() + ";";
                                    relatedHotWords = relatedHotWords + hotWord.get(i).getRelatedWord() + ";";
                                } else {
                                    hotWords = hotWords + hotWord.get(i).getWord();
                                    relatedHotWords = relatedHotWords + hotWord.get(i).getRelatedWord();
                                    // Only the last entry's type is kept as the search type.
                                    searchType = hotWord.get(i).getType();
                                }
                            }
                            // The first hint is picked at random from 0 to size - 1. The hint
                            // thread advances from that index. A missing or empty list leaves
                            // the hint as it is.
                            titleList = entity.getData().getTitleList();
                            if (titleList != null && titleList.size() > 0) {
                                Random random = new Random();
                                hintIndex = random.nextInt(titleList.size());
                                if(tvSearch != null) {
                                    tvSearch.setHint(titleList.get(hintIndex));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void initBookTypeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHomeMore.setLayoutManager(layoutManager);
        bookTypeAdapter = new BookTypeAdapter();
        rvHomeMore.setAdapter(bookTypeAdapter);
        // Nested scrolling is turned off so this list scrolls with the outer NestedScrollView.
        rvHomeMore.setNestedScrollingEnabled(false);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request. onError in loadMoreBooks lowers it again, so
                // a failed page is asked for once more.
                page++;
                loadMoreBooks();
            }
        });
        bookTypeAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position comes from the adapter, whose items are set from bookList. The click
                // logs an analytics event with the title and opens the details screen with the
                // book id.
                if (bookList == null || bookList.get(position) == null) return;
                MobclickAgent.onEvent(context, "choice_more_booklist_novel", bookList.get(position).getTitle());
                String bookId = bookList.get(position).getBookId();
                openActivity(BookDetailsActivity.class, "book_id", bookId);
            }
        });
    }

    private void loadHandPick() {
        loadHotWords();
        // The hot-words request above is sent even when gender is empty; only the homepage request
        // is skipped.
        if (gender == null || gender.length() == 0) {
            return;
        }
        // The error layout is hidden before each attempt so a retry does not keep showing the
        // previous error.
        if (mEmptyLayout != null) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        RetrofitHelper.getBookService().getHomepage(SystemUtils.getUid(), gender)
                .map(new RetrofitHelper.HttpResultFunc<NewHandPickEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NewHandPickEntity>(context, mCompositeDisposable) {

                    @Override
                    public void onSuccess(NewHandPickEntity newHandPickEntity) {
                        super.onSuccess(newHandPickEntity);
                        // The load-more list is shown again on success, since it may have been
                        // hidden while an error was shown.
                        if (rvHomeMore != null && rvHomeMore.getVisibility() == View.GONE) {
                            rvHomeMore.setVisibility(View.VISIBLE);
                        }
                        // Sections are rebuilt only when both theme cards and banners are present;
                        // the icon list may be null and is checked in fillHomeSections. Either way
                        // the refresh header is finished.
                        if (newHandPickEntity != null &&
                                newHandPickEntity.getThemeCard() != null
                                && newHandPickEntity.getBanner() != null) {
                            fillHomeSections(newHandPickEntity.getThemeCard(),
                                    newHandPickEntity.getBanner(), newHandPickEntity.getIcon());
                        }
                        mSmartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error layout and a failed refresh are shown; the sections built
                        // before stay in the adapter.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mSmartRefreshLayout.finishRefresh(false);
                    }
                });
    }

    private void loadMoreBooks() {
        RetrofitHelper.getBookService().getInterestBooks(SystemUtils.getUid(), gender, page, pageSize)
                .map(new RetrofitHelper.HttpResultFunc<NewHandPickEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NewHandPickEntity>(context, mCompositeDisposable) {
                    @Override
                    public void onSuccess(NewHandPickEntity newHandPickEntity) {
                        super.onSuccess(newHandPickEntity);
                        MobclickAgent.onEvent(HandPickFragment.this.context, "pull_up_loading", gender);
                        // Page 1 is a fresh start, so earlier books are dropped before the new
                        // ones are added.
                        if (page == 1) {
                            bookList.clear();
                        }
                        if (newHandPickEntity != null
                                && newHandPickEntity.getBookList() != null
                                && newHandPickEntity.getBookList().size() > 0) {
                            bookList.addAll(newHandPickEntity.getBookList());
                        }
                        // Load-more stays on only while every page came back full. Example: after
                        // page 2, 15 + 10 = 25 books is below 2 × 15 = 30, so load-more turns off;
                        // 30 books keeps it on.
                        if (bookList.size() < page * pageSize) {
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        } else mSmartRefreshLayout.setEnableLoadMore(true);
                        // An empty result leaves the adapter's items as they were.
                        if (bookList != null && bookList.size() > 0)
                            bookTypeAdapter.setItems(bookList);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("\u7f51\u7edc\u51fa\u9519\u4e86");
                        // The failed page is asked for again on the next load-more.
                        page--;
                        mSmartRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    private void fillHomeSections(List<ThemeListBean> themeList,
                                  List<BannerListBean> bannerList,
                                  List<IconItemBean> iconItemList) {
        // Old sections are cleared first, so a response without theme cards does not add its
        // banner and icon sections after the old ones.
        homeAdapter.clearSections();

        // bannerList is never null here, since loadHandPick calls this method only when the banner
        // list is present. Sections are added in order: banner, icons, then themes.
        if (bannerList.size() > 0) {
            HomeBannerSection bannerSection = new HomeBannerSection(context, bannerList);
            homeAdapter.addSection(bannerSection, 6);
        }

        // Icons get genderCode, so the icon section is built for the gender that is currently
        // selected.
        if (iconItemList != null && iconItemList.size() > 0) {
            HomeIconSection homeIconSection = new HomeIconSection(context, iconItemList, genderCode);
            homeAdapter.addSection(homeIconSection, 6);
        }
        for (int i = 0; i < themeList.size(); i++) {
            // The personal section goes in just before the third theme from the end: with 5 themes
            // it comes before index 2. With fewer than 3 themes, size - 3 is negative and it is
            // never added.
            if (i == themeList.size() - 3) {
                HomePersonalSection personalSection = new HomePersonalSection(context);
                homeAdapter.addSection(personalSection, 6);
            }
            ThemeListBean themeListBean = themeList.get(i);
            // Types 1 to 3 build theme sections and 4 to 5 build recommend sections, each given
            // its type. Type 6 builds a type section, and any other type adds nothing.
            if (themeListBean.getType() == 1) {
                HomeThemeSection themeSection = new HomeThemeSection(context, 1, themeListBean);
                homeAdapter.addSection(themeSection, 6);
            } else if (themeListBean.getType() == 2) {
                HomeThemeSection themeSection = new HomeThemeSection(context, 2, themeListBean);
                homeAdapter.addSection(themeSection, 6);
            } else if (themeListBean.getType() == 3) {
                HomeThemeSection themeSection = new HomeThemeSection(context, 3, themeListBean);
                homeAdapter.addSection(themeSection, 6);
            } else if (themeListBean.getType() == 4) {
                HomeRecommendSection recommendSection = new HomeRecommendSection(context, 4, themeListBean);
                homeAdapter.addSection(recommendSection, 6);
            } else if (themeListBean.getType() == 5) {
                HomeRecommendSection recommendSection = new HomeRecommendSection(context, 5, themeListBean);
                homeAdapter.addSection(recommendSection, 6);
            } else if (themeListBean.getType() == 6) {
                HomeTypeSection typeSection = new HomeTypeSection(context, themeListBean);
                homeAdapter.addSection(typeSection, 6);
            }
        }
        // The whole list is redrawn at once, since the sections were cleared and rebuilt and not
        // changed one by one.
        homeAdapter.notifyDataSetChanged();
    }

    private void initHomeRecyclerView() {
        // Six columns match the span of 6 given to every section and to full-width headers and
        // footers, so each section can split a row into its own columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(homeAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadHandPick();
            }
        });
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers and footers always take the whole row; other types ask the adapter.
                int type = homeAdapter.getSectionType(position);
                switch (type) {
                    case HomeAdapter.VIEW_TYPE_HEADER:
                        return 6;
                    case HomeAdapter.VIEW_TYPE_FOOTER:
                        return 6;
                    default:
                        return homeAdapter.getSectionSpanSize(position);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset = scrollOffset + dy;
                // 64 dp in pixels. Below it the offset sets a fade alpha; past it onScrollStart is
                // called instead.
                int distance = DensityUtil.dp2px(64.0F);
                if (scrollOffset <= distance) {
                    // The alpha grows in a straight line from 0 to 255 over the distance. Example:
                    // with distance 168 px and an offset of 84 px, alpha is 84 / 168 × 255 =
                    // 127.5.
                    float alpha = (float) scrollOffset / distance * 255;
                    if (scrollListener != null) {
                        scrollListener.onScrolled(alpha);
                    }
                } else {
                    if (scrollListener != null) {
                        scrollListener.onScrollStart();
                    }
                }
            }
        });
    }
}
