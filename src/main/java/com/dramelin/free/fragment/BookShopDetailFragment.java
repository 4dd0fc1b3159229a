/*
 * Shows one book-shop tab: a list of categories fetched for a gender, plus a paged list of books
 * for the selected category inside a SmartRefreshLayout. tabType from the arguments picks the
 * gender, and loadClassify fetches the categories, then on success selects the first one and calls
 * loadBooks for page 1. Tapping a category or pulling to refresh resets page to 1, while load-more
 * increments it. All three go through loadBooks, which reads currentType and page and merges the
 * results into bookList. Tapping a book opens BookDetailsActivity with its id.
 */
package com.dramelin.free.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.R;
import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.adapter.BookClassifyAdapter;
import com.dramelin.free.adapter.BookClassifyBookListAdpater;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.base.LazyFragment;
import com.dramelin.free.bean.BookClassifyEntity;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.BookTagEntity;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;
import com.dramelin.free.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy fragment. onCreateViewLazy builds the layout, reads arguments, binds views and sets up the lists,
 * in that order.
 */
public class BookShopDetailFragment extends LazyFragment {

    /**
     * 0 selects gender "male" and 1 selects "female"; any other value leaves gender unchanged,
     * which is null on a fresh fragment.
     */
    private int tabType;
    private String gender;
    /**
     * Category sent with every book request; null until a category is tapped or the first one is
     * chosen after loadClassify succeeds.
     */
    private String currentType;

    public static final String TAB_TYPE_KEY = "tab_type";

    private BookClassifyAdapter classifyAdapter;
    private BookClassifyBookListAdpater bookListAdapter;

    // 配合SmartRefreshLayout实现分页
    private int page;
    /**
     * Used both as the request size and in the end-of-data test in showBooks: load-more stays on
     * only while bookList holds at least page * pageSize books, so page 2 with 35 books gives 35 <
     * 40 and turns it off.
     */
    private final int pageSize = 20;
    /**
     * The book request in flight. A new one drops it, so a late page of an earlier category or
     * refresh never lands on the list.
     */
    private Disposable booksRequest;

    @BindView(R.id.rv_book_classify)
    RecyclerView mRecyclerViewClassify;
    @BindView(R.id.refresh_book_shop)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycler_book_shop)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyLayout_shop)
    EmptyLayout mEmptyLayout;

    /**
     * Categories shown by classifyAdapter, which receives this same list; showClassify clears and
     * refills it.
     */
    private List<BookClassifyEntity.TypeListBean> typeList;
    /**
     * Books accumulated over pages: page 1 clears it, later pages append, and bookListAdapter
     * receives this same list.
     */
    private List<BookItemBean> bookList;

    /**
     * Stores tabType under TAB_TYPE_KEY so initArguments can read it when the lazy view is built.
     */
    public static BookShopDetailFragment newInstance(int tabType) {
        Bundle args = new Bundle();
        args.putInt(TAB_TYPE_KEY, tabType);

        BookShopDetailFragment fragment = new BookShopDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.fragment_update_detail);
        // Runs before initView so that tabType and both lists exist when initView picks the gender
        // and the click handlers read the lists.
        initArguments(savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        initView(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Load-more starts disabled; showBooks turns it on only after a full page arrives.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));

        initClassifyList();
        initBookList();

        if (tabType == 0) {
            gender = "male";
        } else if (tabType == 1) {
            gender = "female";
        }

        // loadClassify writes to mEmptyLayout before sending its request, so it is started only
        // once that view is bound.
        if (null != mEmptyLayout) {
            // 加载书库分类列表
            loadClassify();
        }
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        assert getArguments() != null;
        // Bundle.getInt returns 0 when the key is absent, so a fragment built without newInstance
        // is treated as tab 0.
        tabType = getArguments().getInt(TAB_TYPE_KEY);

        // Both lists are created here and afterwards only cleared or refilled, never replaced.
        typeList = new ArrayList<>();
        bookList = new ArrayList<>();
    }

    private void initClassifyList() {
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewClassify.setLayoutManager(linearLayout);
        mRecyclerViewClassify.setHasFixedSize(true);

        classifyAdapter = new BookClassifyAdapter();
        mRecyclerViewClassify.setAdapter(classifyAdapter);

        // When the tapped entry is null, currentType keeps its previous value, yet the books are
        // still reloaded from page 1 and the position is still recorded.
        classifyAdapter.setOnItemClickListener((view, position) -> {
            if (typeList != null && typeList.get(position) != null) {
                currentType = typeList.get(position).getType();
                // 友盟统计点击事件
                MobclickAgent.onEvent(context, "bookshop_classify", currentType);
            }

            // Resetting page before loadBooks makes showBooks clear bookList instead of appending
            // to the old category's books.
            page = 1;
            loadBooks();
            classifyAdapter.setPosition(position);
            // Redraws every row after the recorded position changes.
            classifyAdapter.notifyDataSetChanged();
        });
    }

    private void initBookList() {
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayout);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        bookListAdapter = new BookClassifyBookListAdpater();
        mRecyclerView.setAdapter(bookListAdapter);

        bookListAdapter.setOnItemClickListener((view, position) -> {

            // bookId stays empty when the entry is null, and a null or empty id opens nothing.
            String bookId = "";
            if (bookList != null && bookList.get(position) != null) {
                bookId = bookList.get(position).getBookId();
                // 友盟统计点击事件
                MobclickAgent.onEvent(context, "bookshop_classify_novel", bookList.get(position).getTitle());
            }

            if (bookId != null && bookId.length() > 0) {
                openActivity(BookDetailsActivity.class, "book_id", bookId);
            }

        });

        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Both gestures go through loadBooks and only page differs, so load-more appends the next
        // page and refresh replaces the list with page 1.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 加载下一页
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadBooks();
            }

            // 从第一页重新加载
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadBooks();
            }
        });
    }

    /**
     * 加载书籍列表
     */
    private void loadBooks() {
        // Fetches the current page of currentType on an IO thread and handles the result on the
        // main thread; the subscriber is built with mCompositeDisposable, and each new call drops
        // the previous request in onSubscribe.
        RetrofitHelper.getBookService()
                .getBookListWithTags(SystemUtils.getUid(), currentType, page, pageSize)
                .map(new RetrofitHelper.HttpResultFunc<BookTagEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(context, mCompositeDisposable) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Removing it from the composite also disposes it.
                        if (booksRequest != null) {
                            mCompositeDisposable.remove(booksRequest);
                        }
                        // Remembered so the next loadBooks call can drop this request when it
                        // subscribes.
                        booksRequest = d;
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        showBooks((BookTagEntity) o);
                    }

                    public void showBooks(BookTagEntity bookTagEntity) {
                        super.onSuccess(bookTagEntity);
                        // Once the fragment is detached its views are no longer touched and the
                        // response is discarded.
                        if (isDetached()) return;

                        if (page == 1) {
                            bookList.clear();
                        }

                        // A null entity, a null book list or an empty page adds nothing and leaves
                        // earlier pages in place.
                        if (bookTagEntity != null && bookTagEntity.getBookList() != null && bookTagEntity.getBookList().size() > 0) {
                            bookList.addAll(bookTagEntity.getBookList());
                        }

                        // Without a bound refresh layout the merged data stays in bookList, but
                        // nothing on screen is updated.
                        if (mSmartRefreshLayout == null) {
                            return;
                        }

                        if (bookList.size() < page * pageSize) {
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mSmartRefreshLayout.setEnableLoadMore(true);
                        }

                        if (bookList != null && bookList.size() > 0) {
                            // Empty lists are not pushed, so the adapter keeps whatever it showed
                            // before.
                            bookListAdapter.setItems(bookList);
                        }

                        // 对前三本书进行前三标记
                        if (null != bookList && bookList.size() > 0) {
                            // Only page 1 assigns ranks: the first min(3, size) books get index 1,
                            // 2, 3, so a page with two books marks just indexes 1 and 2.
                            int topCount = 3;
                            if (page == 1) {
                                if (bookList.size() >= topCount) {
                                    topCount = 3;
                                } else {
                                    topCount = bookList.size();
                                }
                                for (int i = 0; i < topCount; i++) {
                                    bookList.get(i).setIndex(i + 1);
                                }
                            }

                            // Both are ended because this result may answer either a refresh or a
                            // load-more.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // HIDE_LAYOUT is the same state set before the request. On failure or
                            // an empty result the code uses NETWORK_ERROR, and for an empty
                            // category list it uses NODATA.
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        } else {
                            // Reached only when bookList is empty after the merge. On page 2 or
                            // later it still holds earlier books, so an empty later page goes
                            // through the branch above and just turns load-more off.
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mRecyclerView.setVisibility(View.GONE);
                            mSmartRefreshLayout.setVisibility(View.GONE);
                            // The list is hidden and both refresh and load-more are ended, so a
                            // manual retry is not offered from here. Picking a category shows the
                            // list again.
                            mSmartRefreshLayout.finishRefresh(false);
                            mSmartRefreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isDetached()) return;

                        // A failed request hides the book list whatever page was asked for, and
                        // ends both indicators as unsuccessful.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mRecyclerView.setVisibility(View.GONE);
                        mSmartRefreshLayout.setVisibility(View.GONE);
                        mSmartRefreshLayout.finishRefresh(false);
                        mSmartRefreshLayout.finishLoadMore(false);
                    }


                });
    }

    /**
     * 加载书库分类
     */
    private void loadClassify() {
        // HIDE_LAYOUT is set before the classify request is sent.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        // Requests the categories for gender; success fills typeList and starts loading the first
        // category's books, while failure shows NETWORK_ERROR with a toast.
        RetrofitHelper.getBookService()
                .getBookTypes(SystemUtils.getUid(), gender)
                .map(new RetrofitHelper.HttpResultFunc<BookClassifyEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(context, mCompositeDisposable) {
                    @Override
                    public void onSuccess(Object o) {
                        showClassify((BookClassifyEntity) o);
                    }

                    public void showClassify(BookClassifyEntity classifyEntity) {
                        super.onSuccess(classifyEntity);
                        // Results that arrive after the fragment is detached are dropped.
                        if (isDetached()) return;

                        if (classifyEntity != null) {
                            List<BookClassifyEntity.TypeListBean> list = classifyEntity.getTypeList();
                            if (list != null && list.size() > 0) {
                                // Clearing before copying makes a repeated load replace the
                                // categories instead of adding to them.
                                if (typeList != null && typeList.size() > 0) {
                                    typeList.clear();
                                }

                                for (int i = 0; i < list.size(); i++) {
                                    if (typeList != null) {
                                        typeList.add(list.get(i));
                                    }
                                }

                                classifyAdapter.setItems(typeList);

                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                // The first category becomes currentType and page 1 of its books
                                // is loaded, so the tab shows books without a tap.
                                if (bookListAdapter != null && typeList != null && typeList.size() > 0) {
                                    // 加载默认第一个类别
                                    currentType = typeList.get(0).getType();
                                    page = 1;
                                    loadBooks();
                                }

                            } else {
                                // An empty category list shows NODATA and requests no books.
                                ToastUtil.show("书库分类列表为空");
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else {
                            // A null entity is treated like a failed request.
                            ToastUtil.show("加载书库分类错误");
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the empty layout and a toast change here; the book list and refresh
                        // state are left as they were.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        ToastUtil.show("加载书库分类错误");
                    }
                });

    }
}
