/*
 * Shows one ranking tab's books in a pull-to-refresh list and loads them page by page from the
 * book service. newInstance stores the tab number in the arguments. When the lazy view is created,
 * initArguments reads it, the views are bound, and setupViews maps it to a gender and wires the
 * refresh listeners. A refresh resets page to 1, a load-more moves it forward, and loadBooks sends
 * gender, page and page size to the server. The answer arrives on the main thread, where it is
 * added to bookList, handed to the adapter and used to choose between the list and the error
 * layout.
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
import com.dramelin.free.adapter.BookTypeAdapter;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.base.LazyFragment;
import com.dramelin.free.bean.BookClassifyEntity;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.BookTagEntity;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RankingListDetailFragment extends LazyFragment {

    public static final String TAB_TYPE_KEY = "tab_type";
    @BindView(R.id.recycler_book_shop)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyLayout_shop)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.refresh_book_shop)
    SmartRefreshLayout mSmartRefreshLayout;
    private BookTypeAdapter adapter;
    //书籍类型集合
    private List<BookClassifyEntity.TypeListBean> typeList;
    //书籍集合
    private List<BookItemBean> bookList;
    /**
     * 0 selects male and 1 female when setupViews fills gender.
     */
    private int tabType;
    //分页加载的页码
    private int page;
    private String gender;
    private String rankingType;
    /**
     * Sent with every request and also used as the measure of whether another page may exist.
     */
    private final int pageSize = 20;

    public RankingListDetailFragment() {
    }

    /**
     * Use this rather than the constructor so the tab number travels in the arguments bundle,
     * which the framework keeps when it re-creates the fragment.
     */
    public static RankingListDetailFragment newInstance(int tabType) {
        Bundle args = new Bundle();
        args.putInt(TAB_TYPE_KEY, tabType);
        RankingListDetailFragment fragment = new RankingListDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle bundle) {
        super.onCreateViewLazy(bundle);
        setContentView(R.layout.fragment_update_detail);
        // Arguments must be read before setupViews, which turns tabType into gender. Binding comes
        // after setContentView so that rootView already holds the views being looked up.
        initArguments(bundle);
        unbinder = ButterKnife.bind(this, rootView);
        setupViews(bundle);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Load-more stays off until a response shows that every page so far came back full; see
        // the size check in showBooks.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        setupRecyclerView();


        //获取榜单榜别
        if (tabType == 0) {
            // Any tabType other than 0 or 1 leaves gender null, and that null is what loadBooks
            // sends.
            gender = "male";
        } else if (tabType == 1) {
            gender = "female";
        }
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        assert getArguments() != null;
        tabType = getArguments().getInt(TAB_TYPE_KEY);
        // Both lists are created once here and reused for every page that is loaded.
        typeList = new ArrayList<>();
        bookList = new ArrayList<>();
    }


    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new BookTypeAdapter();
        mRecyclerView.setAdapter(adapter);
        //设置Adapter 点击事件
        adapter.setOnItemClickListener((view, position) -> {

        });
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // page is changed only here and in onRefresh; showBooks reads it both to decide
                // whether to clear and to decide whether more pages may exist.
                page++;
                loadBooks();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Starting over at page 1 makes showBooks clear bookList before adding the new
                // books.
                page = 1;
                loadBooks();
            }
        });
    }

    /**
     * Requests one page for the current gender and page number. The response passes through
     * HttpResultFunc, the call runs on the io scheduler and the result is handled on the main
     * thread, where views can be touched. The subscriber is given the context and
     * mCompositeDisposable.
     */
    private void loadBooks() {
        //加载书籍列表
        RetrofitHelper.getBookService().getBookListWithTags(SystemUtils.getUid(), gender, page, pageSize)
                .map(new RetrofitHelper.HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BookTagEntity>(context, mCompositeDisposable) {
                    @Override
                    public void onSuccess(BookTagEntity bookTagEntity) {
                        showBooks(bookTagEntity);
                    }

                    private void showBooks(BookTagEntity bookTagEntity) {
                        super.onSuccess(bookTagEntity);
                        //页面已分离时不再更新
                        if (isDetached()) {
                            return;
                        }
                        // A first page replaces what was shown; later pages append to it.
                        if (page == 1) {
                            bookList.clear();
                        }
                        if (bookTagEntity != null && bookTagEntity.getBookList() != null
                                && bookTagEntity.getBookList().size() > 0) {
                            bookList.addAll(bookTagEntity.getBookList());
                        }

                        // With no refresh layout the books stay in bookList, but no view is
                        // updated.
                        if (null == mSmartRefreshLayout) {
                            return;
                        }

                        //依据返回size,设置更多是否可用
                        if (bookList.size() < page * pageSize) {
                            // Reached when fewer books are held than page * pageSize. For example,
                            // on page 2 with pageSize 20 the list must hold 40 books: 35 turns
                            // load-more off, while 40 keeps it on.
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mSmartRefreshLayout.setEnableLoadMore(true);
                        }

                        //填充列表
                        if (bookList != null && bookList.size() > 0) {
                            // The whole accumulated bookList is handed over, not just the newly
                            // loaded page.
                            adapter.setItems(bookList);
                        }

                        if ((bookList != null && bookList.size() > 0)) {
                            //finish load data
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            //Error gone, show recycleView
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        } else {
                            // Reached only when bookList is empty overall, for example after a
                            // refresh that returns nothing. A load-more that returns nothing while
                            // earlier books are held takes the branch above instead. Both spinners
                            // are closed as failed.
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mRecyclerView.setVisibility(View.GONE);
                            mSmartRefreshLayout.setVisibility(View.GONE);
                            mSmartRefreshLayout.finishRefresh(false);
                            mSmartRefreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error hides the list even if earlier pages were already on screen.
                        if (isDetached())
                            return;
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mRecyclerView.setVisibility(View.GONE);
                        mSmartRefreshLayout.setVisibility(View.GONE);
                        mSmartRefreshLayout.finishRefresh(false);
                        mSmartRefreshLayout.finishLoadMore(false);
                    }
                });
    }

}
