/*
 * Shows the paged books of one category or tag, named by intent extras, in a pull-to-refresh list.
 * initView reads the extras, wires the list and loads page 1. Refresh, load more and taps on the
 * empty layout all call loadBooks, whose handler rebuilds books on page 1 and appends to it
 * afterwards. A tap on a book logs an analytics event chosen by the type name, then opens that
 * book's details.
 */
package com.dramelin.free.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dramelin.free.R;
import com.dramelin.free.adapter.BookTypeAdapter;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.BookTagEntity;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BookTagActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.recyclerview_type)
    RecyclerView mRecyclerView;

    @BindView(R.id.emptyLayout_type)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.refresh_type)
    SmartRefreshLayout mRefreshType;

    private BookTypeAdapter adapter;
    private String typeName;
    private String tagBookList;
    private String typeBookList;
    private int page;
    /**
     * Books per request; the load-more check compares books.size() with page * pageSize.
     */
    private final int pageSize = 20;
    private List<BookItemBean> books;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_typebooks;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        page = 1;
        books = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        ivBack.setVisibility(View.VISIBLE);
        // Both list extras are passed to the request as given; without an intent they stay null
        // and the title shows empty.
        if (getIntent() != null) {
            typeName = getIntent().getStringExtra("type_name");
            tagBookList = getIntent().getStringExtra("tag_book_list");
            typeBookList = getIntent().getStringExtra("type_book_list");
        }
        mTitleTv.setText(typeName);
        initRecyclerView();
        loadBooks();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutmanager);
        adapter = new BookTypeAdapter();
        mRecyclerView.setAdapter(adapter);
        // The adapter gets the same list that the click listener and handleEntity use, so
        // positions match rows.
        adapter.setItems(books);
        adapter.setOnItemClickListener((view, position) -> {
            // A null row is logged with an empty name.
            String bookName = "";
            if (books.get(position) != null) {
                bookName = books.get(position).getTitle();
            }
            // Four type names get their own event id; every other name uses the generic one.
            if ("废柴逆袭".equals(typeName)) {
                MobclickAgent.onEvent(mContext, "choice_excellent_novel_fcnx", bookName);
            } else if ("通天彻地".equals(typeName)) {
                MobclickAgent.onEvent(mContext, "choice_excellent_novel_ttcd", bookName);
            } else if ("等一座城".equals(typeName)) {
                MobclickAgent.onEvent(mContext, "choice_excellent_novel_dyzc", bookName);
            } else if ("海枯石烂".equals(typeName)) {
                MobclickAgent.onEvent(mContext, "choice_excellent_novel_hksl", bookName);
            } else {
                MobclickAgent.onEvent(mContext, "choice_excellent_novel", bookName);
            }
            openActivity(BookDetailsActivity.class,
                    "book_id",
                    books.get(position).getBookId()  ) ;
        });
        mRefreshType.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshType.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                loadBooks();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh keeps the old rows until the response arrives, when handleEntity clears
                // them for page 1.
                page = 1;
                loadBooks();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.emptyLayout_type})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Retrying from the error layout restarts at page 1.
            case R.id.emptyLayout_type:
                page = 1;
                loadBooks();
                break;
        }
    }

    private void loadBooks() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // The type and tag lists go to the service, and the response passes through
        // RetrofitHelper.HttpResultFunc before it reaches the subscriber.
        RetrofitHelper.getBookService().getBookTypeBooks(SystemUtils.getUid(),
                typeBookList,
                tagBookList,
                page,
                pageSize).map(new RetrofitHelper.HttpResultFunc<BookTagEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BookTagEntity>(mContext, mCompositeDisposable) {
                    @Override
                    public void onSuccess(BookTagEntity entity) {
                        handleEntity(entity);
                    }

                    public void handleEntity(BookTagEntity entity) {
                        super.onSuccess(entity);
                        if (page == 1) {
                            books.clear();
                        }
                        if (entity != null) {
                            if (entity.getBookList() != null && entity.getBookList().size() > 0) {
                                books.addAll(entity.getBookList());
                            }
                        }
                        // Bindings may be cleared by the time the response lands; books is still
                        // updated, but nothing is shown.
                        if (mRefreshType == null) {
                            return;
                        }
                        // With pageSize 20, a full first page of 20 leaves load more on; a second
                        // page of 5 gives 25 < 40 and turns it off.
                        if (books.size() < page * pageSize) {
                            mRefreshType.setEnableLoadMore(false);
                        } else {
                            mRefreshType.setEnableLoadMore(true);
                        }
                        // The first three books of the first page get a ranking index
                        if (page == 1) {
                            // Fewer than three books are all numbered; e.g. two books get indices
                            // 1 and 2.
                            for (int i = 0; i < (books.size() >= 3 ? 3 : books.size()); i++) {
                                books.get(i).setIndex(i + 1);
                            }
                        }

                        adapter.setItems(books);
                        mRefreshType.finishLoadMore();
                        mRefreshType.finishRefresh();
                        // Both views are made visible again in case an earlier error hid them.
                        mRefreshType.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure hides the list and the refresh layout, shows NETWORK_ERROR
                        // with a short toast, and ends both gestures as failed.
                        if (mEmptyLayout != null) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mRecyclerView.setVisibility(View.GONE);
                            Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                            mRefreshType.setVisibility(View.GONE);
                            mRefreshType.finishLoadMore(false);
                            mRefreshType.finishRefresh(false);
                        }
                    }
                });
    }
}
