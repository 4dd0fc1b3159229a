/*
 * Shows book categories as a two-column grid in a lazily created fragment, loads them from the
 * book service and reloads them on pull-to-refresh. onCreateViewLazy creates the backing list,
 * binds the views and then calls setupViews. setupViews styles or hides the top toolbar, builds
 * the grid and adapter, and starts the first load. loadClassifyData fetches in the background,
 * replaces classifyList with the result, passes it to the adapter and sets the empty layout and
 * refresh header state. Item taps use the same classifyList by position to open the book list for
 * that category.
 */
package com.dramelin.free.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelin.free.R;
import com.dramelin.free.adapter.BookClassifyAdapter;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.base.LazyFragment;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.bean.BookClassifyEntity;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.JumpUtils;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;
import com.dramelin.free.widget.EmptyLayout;
import com.dramelin.free.widget.GridSpacingItemDecoration;
import com.dramelin.free.widget.TopToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城
 */
public class BookShopFragment extends LazyFragment {

    @BindView(R.id.refresh_book_shop)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recycler_book_shop)
    RecyclerView mRecyclerView;

    @BindView(R.id.emptyLayout_book_shop)
    EmptyLayout mEmptyLayout;


    private BookClassifyAdapter adapter;
    private List<BookClassifyEntity.TypeListBean> classifyList;
    /**
     * Static, so all instances share it: the last newInstance or setShowTopToolbar call decides
     * the toolbar for any instance whose setupViews runs after it.
     */
    private static boolean showTopToolbar;
    @BindView(R.id.bookshop)
    View bookshop;
    @BindView(R.id.topToolbar_shop)
    TopToolBar toolbar;

    /**
     * showTopToolbar goes into the static field, not into the arguments bundle, so it must be set
     * before the fragment's setupViews reads it.
     */
    public static BookShopFragment newInstance(boolean showToolbar, boolean showTopToolbar) {
        Bundle bundle = new Bundle();
        BookShopFragment fragment = new BookShopFragment();
        fragment.setArguments(bundle);
        BookShopFragment.showTopToolbar = showTopToolbar;
        return fragment;
    }

    public static void setShowTopToolbar(boolean showTopToolbar) {
        BookShopFragment.showTopToolbar = showTopToolbar;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_book_shop);
        initData(savedInstanceState);
        // Binding comes after initData and before setupViews, because setupViews uses toolbar,
        // mRecyclerView and the other bound fields, which stay null until ButterKnife.bind fills
        // them.
        unbinder = ButterKnife.bind(this, rootView);
        setupViews(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The load callback clears and refills this same list and the click listener reads from
        // it, so it must exist before the first load or tap.
        classifyList = new ArrayList<>();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        if (showTopToolbar) {
            toolbar.setBackGroundColor(R.color.top_yellow);
            toolbar.setTitle(getResources().getString(R.string.book_shop));
            toolbar.setTitleColor(R.color.wordcolor);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        setupRecyclerView();
        loadClassifyData();
    }

    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(context, 2));
        adapter = new BookClassifyAdapter();
        mRecyclerView.setAdapter(adapter);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // onRefresh reloads the whole classify list. There is no next page, so load-more is off
        // and onLoadMore is left empty.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadClassifyData();
            }
        });
        // Positions match classifyList because the load callback passes that same list to the
        // adapter. The tapped entry's type and type name go to JumpUtils to open its book list.
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (classifyList != null && classifyList.get(position) != null) {
                    JumpUtils.jump(context, JumpUtils.TYPE_BOOK_LIST, "type_book_list",
                            classifyList.get(position).getType(), classifyList.get(position).getTypeName());
                }

            }
        });
    }

    /**
     * 加载书籍分类列表
     */
    private void loadClassifyData() {
        // Hides any no-data or network-error view from an earlier attempt before the request
        // starts, so a pull-to-refresh retry clears the old state.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // subscriber can update views directly. HttpResultFunc maps the raw response before
        // onSuccess receives it.
        RetrofitHelper.getBookService()
                .getBookTypes(SystemUtils.getUid(), "female")
                .map(new RetrofitHelper.HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(context, mCompositeDisposable) {
                    @Override
                    public void onSuccess(Object o) {
                        // The cast relies on the mapped result being a BookClassifyEntity.
                        handleClassifyEntity((BookClassifyEntity) o);
                    }

                    public void handleClassifyEntity(BookClassifyEntity classifyEntity) {
                        super.onSuccess(classifyEntity);
                        // Returns once the fragment is detached, so no views are updated after it
                        // leaves its activity.
                        if (isDetached()) return;
                        if (classifyEntity != null) {
                            List<BookClassifyEntity.TypeListBean> typeList = classifyEntity.getTypeList();
                            // There are three outcomes: a non-empty type list fills the grid, an
                            // empty or missing list shows NODATA, and a null entity shows
                            // NETWORK_ERROR just as onError does.
                            if (typeList != null && typeList.size() > 0) {
                                // Clearing first makes a refresh replace the old entries instead
                                // of adding to them. For example, 6 old entries and 4 new ones
                                // leave 4 entries, not 10.
                                if (classifyList != null && classifyList.size() > 0) {
                                    classifyList.clear();
                                }

                                for (int i = 0; i < typeList.size(); i++) {
                                    if (classifyList != null) {
                                        classifyList.add(typeList.get(i));
                                    }
                                }
                                mSmartRefreshLayout.setEnableAutoLoadMore(false);
                                adapter.setItems(classifyList);
                                // Closes the pull-to-refresh header as successful once the new
                                // list is shown.
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                ToastUtil.show("书库分类列表为空");
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                mSmartRefreshLayout.finishRefresh();
                            }
                        } else {
                            ToastUtil.show("加载书库分类错误");
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            // finishRefresh(false) closes the header as failed, unlike the plain
                            // finishRefresh on the empty-list branch.
                            mSmartRefreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and mapping failures end here with the same error view, toast
                        // and failed refresh as a null entity.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        ToastUtil.show("加载书库分类错误");
                        mSmartRefreshLayout.finishRefresh(false);
                    }
                });
    }
}
