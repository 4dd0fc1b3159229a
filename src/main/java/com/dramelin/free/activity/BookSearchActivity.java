/*
 * Runs a book search screen. Before any search it shows hot-word labels and the stored search
 * history; once a keyword is chosen it hides that panel and pages results from the book service
 * into a list. The keyword can come from the typed text, from the hint when the field is empty, or
 * from a tapped history row. Each of these paths sets keyword and calls performSearch, which
 * records it in history, resets page to 1 and calls requestBooks. requestBooks and the
 * refresh/load-more listeners share page, keyword and the books list, which the response handler
 * rebuilds on page 1 and appends to afterwards. The search type, hot words and history read in
 * initData are used by initView, so initData has to run first.
 */
package com.dramelin.free.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dramelin.free.R;
import com.dramelin.free.adapter.SearchAdapter;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.BookSearchEntity;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.LabelUtils;
import com.dramelin.free.utils.StringUtils;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookSearchActivity extends BaseActivity {
    /**
     * SEARCH_HISTORY_KEY names both the preferences file and the key inside it; the other four are
     * intent extra keys read in initData.
     */
    public static final String SEARCH_HISTORY_KEY = "search_history";
    public static final String SEARCH_HOTWORDS_KEY = "search_hotwords";
    public static final String SEARCH_RELATED_HOTWORDS_KEY = "search_related_hotwords";
    public static final String SEARCH_CONTENT_KEY = "search_content";
    public static final String SEARCH_TYPE_KEY = "search_type";
    @BindView(R.id.refresh_search)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycler_labels)
    RecyclerView recyclerLabels;
    @BindView(R.id.recycler_books)
    RecyclerView recyclerBooks;
    @BindView(R.id.recyclerview_search)
    RecyclerView recyclerViewSearch;
    @BindView(R.id.emptyLayout_search)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.sv_search_content)
    EditText svSearchContent;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.layout_before_search)
    View layoutBeforeSearch;

    private SearchAdapter searchAdapter;
    private List<BookItemBean> books;
    private String keyword;
    private int page;
    /**
     * Results requested per page; the load-more check in handleEntity compares books.size()
     * against page * pageSize.
     */
    private final int pageSize = 10;
    private String contentHint;
    private List<String> hotwords;
    private List<String> relatedHotwords;
    /**
     * "tag" or "book" selects which hot-word labels initView shows; any other value shows neither.
     */
    private String searchType;
    /**
     * The request in flight. A new one disposes it, so an earlier keyword or page never lands last.
     */
    private Disposable searchRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String hotwordStr = getIntent().getStringExtra(SEARCH_HOTWORDS_KEY);
        String relatedHotwordsStr = getIntent().getStringExtra(SEARCH_RELATED_HOTWORDS_KEY);
        contentHint = getIntent().getStringExtra(SEARCH_CONTENT_KEY);
        books = new ArrayList<>();
        hotwords = new ArrayList<>();
        relatedHotwords = new ArrayList<>();
        searchType = getIntent().getStringExtra(SEARCH_TYPE_KEY);
        // Hot words arrive as one ';'-joined extra, so "a;b" becomes ["a", "b"]; a missing extra
        // leaves the list empty.
        if (hotwordStr != null) {
            String[] hotwordArray = hotwordStr.split(";");
            hotwords.addAll(Arrays.asList(hotwordArray));
        }
        if (relatedHotwordsStr != null) {
            String[] relatedHotwordsArray = relatedHotwordsStr.split(";");
            relatedHotwords.addAll(Arrays.asList(relatedHotwordsArray));
        }
        page = 1;
        searchAdapter = new SearchAdapter();
        // history is read from preferences once, here. Later saves write only to preferences,
        // while clearSearchHistory empties both this list and the stored value.
        history = loadSearchHistory();
    }

    // Moves the keyword to the front of the stored comma-separated history
    private void saveSearchHistory(String keyword) {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY_KEY, MODE_PRIVATE);
        String searchHistoryStr = sp.getString(SEARCH_HISTORY_KEY, "");
        // Splitting a stored "a,b," gives ["a", "b"] because the trailing empty piece is dropped,
        // and an empty store gives [""], so the list is never empty at this point.
        String[] historyArray = searchHistoryStr.split(",");
        List<String> historyList = new ArrayList<>(Arrays.asList(historyArray));
        if (historyList.size() > 0) {
            // Only the first equal entry is removed before the keyword is put in front; e.g.
            // stored "a,b," with keyword "b" gives [b, a], written back as "b,a,".
            for (int i = 0; i < historyList.size(); i++) {
                if (keyword.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }
            historyList.add(0, keyword);
        }


        // Every entry gets a trailing comma. An empty store with keyword "x" yields ["x", ""],
        // saved as "x,,", which loads back as ["x"] because split drops trailing empty pieces.
        if (historyList.size() > 0) {
            StringBuilder newHistory = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                newHistory.append(historyList.get(i));
                newHistory.append(",");
            }
            sp.edit().putString(SEARCH_HISTORY_KEY, newHistory.toString()).apply();
        } else {
            sp.edit().putString(SEARCH_HISTORY_KEY, keyword + ",").apply();
        }
    }

    private List<String> history;
    /**
     * Returns a modifiable list; with nothing stored it holds one empty string.
     */
    private List<String> loadSearchHistory() {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY_KEY, MODE_PRIVATE);
        String searchHistoryStr = sp.getString(SEARCH_HISTORY_KEY, "");
        String[] historyArray = searchHistoryStr.split(",");
        return new ArrayList<>(Arrays.asList(historyArray));
    }

    private void clearSearchHistory() {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY_KEY, MODE_PRIVATE);
        sp.edit().putString(SEARCH_HISTORY_KEY, "").apply();
        history.clear();
        // A fresh adapter over the now-empty list redraws the history view.
        ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, history);
        listview.setAdapter(arrayAdapter);
    }

    @Override
    protected void initView() {
        super.initView();
        if (searchType.equals("tag")) {
            recyclerLabels.setVisibility(View.VISIBLE);
            LabelUtils.showTagLabels(mContext, recyclerLabels, hotwords, 5, 2, "fromSearch");
        } else if (searchType.equals("book")) {
            recyclerBooks.setVisibility(View.VISIBLE);
            LabelUtils.showBookLabels(mContext, recyclerBooks, hotwords, relatedHotwords, 4, 2);
        }
        svSearchContent.setHint(contentHint);
        // Pressing the keyboard action searches. An empty field falls back to the hint, which is
        // also copied into the field so the searched text stays visible. Returning false leaves
        // the action unconsumed.
        svSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            if (StringUtils.isEmpty(svSearchContent.getText().toString())) {
                keyword = svSearchContent.getHint().toString();
                svSearchContent.setText(svSearchContent.getHint());
            } else {
                keyword = svSearchContent.getText().toString();
            }
            performSearch();
            return false;
        });
        initRecyclerView(recyclerViewSearch, books);
        // listview shows the history list loaded in initData, while results go to
        // recyclerViewSearch.
        ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, history);
        listview.setAdapter(arrayAdapter);
        // Tapping a history row puts that entry in the field and searches it.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            svSearchContent.setText(history.get(position));
            keyword = history.get(position);
            performSearch();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    private void performSearch() {
        // The pre-search panel is hidden even when the keyword is empty; in that case no history
        // entry is saved and no request is sent.
        layoutBeforeSearch.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(keyword)) {
            saveSearchHistory(keyword);
            // A new keyword always starts at page 1. The old rows stay until handleEntity clears
            // them on the first-page response.
            page = 1;
            recyclerViewSearch.scrollToPosition(0);
            if (mEmptyLayout != null) {
                requestBooks();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_search, R.id.tv_clearlist, R.id.iv_search_cancle, R.id.emptyLayout_search})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Same hint fallback as the keyboard action, and the cursor moves to the end of the
            // filled-in text.
            case R.id.iv_search: {
                if (StringUtils.isEmpty(svSearchContent.getText().toString())) {
                    keyword = svSearchContent.getHint().toString();
                    svSearchContent.setText(svSearchContent.getHint());
                    svSearchContent.setSelection(svSearchContent.getHint().length());
                } else {
                    keyword = svSearchContent.getText().toString();
                }
                performSearch();
                break;
            }
            case R.id.tv_clearlist: {
                clearSearchHistory();
                break;
            }
            case R.id.iv_search_cancle: {
                svSearchContent.setText("");
                break;
            }
            // Tapping the empty or error layout retries with the field's text as is, with no hint
            // fallback, so an empty field only hides the pre-search panel.
            case R.id.emptyLayout_search: {
                keyword = svSearchContent.getText().toString();
                performSearch();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Wires the results list: the adapter, item taps that open book details by id, and
     * pull-to-refresh plus load-more, which drive page.
     */
    private void initRecyclerView(RecyclerView recyclerView, List<BookItemBean> books) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(searchAdapter);

        // The position indexes the books list passed in, which is the same list later handed to
        // searchAdapter.setItems.
        searchAdapter.setOnItemClickListener((view, position) -> {
            openActivity(BookDetailsActivity.class, "book_id", books.get(position).getBookId());
        });
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load more advances page and appends; handleEntity sees page > 1 and keeps the
                // existing rows.
                page++;
                requestBooks();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Restarts from page 1 and empties the list right away, before the new response
                // arrives; the adapter is told, so no row is tapped past the list's end.
                page = 1;
                books.clear();
                searchAdapter.setItems(books);
                requestBooks();
            }
        });
    }

    /**
     * Hides any empty or error state, fetches page `page` of `keyword` on an IO thread and handles
     * the result on the main thread.
     */
    private void requestBooks() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        RetrofitHelper.getBookService().searchBooks(SystemUtils.getUid(),
                keyword,
                page,
                pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BookSearchEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (searchRequest != null) {
                            searchRequest.dispose();
                        }
                        searchRequest = d;
                    }

                    @Override
                    public void onSuccess(BookSearchEntity entity) {
                        handleEntity(entity);
                    }

                    public void handleEntity(BookSearchEntity entity) {
                        // The response may arrive after the activity is destroyed, and is dropped
                        // in that case.
                        if (isDestroyed()) {
                            return;
                        }
                        // The first page replaces everything, including the exact-match item left
                        // from an earlier keyword.
                        if (page == 1) {
                            books.clear();
                            searchAdapter.clearExactMatch();
                        }
                        mSmartRefreshLayout.setVisibility(View.VISIBLE);
                        if (entity != null && entity.getData() != null) {
                            if (entity.getData().getBookList() != null && entity.getData().getBookList().size() > 0) {
                                // A single direct hit on page 1 goes to the adapter's exact-match
                                // slot, and only moreList fills the list. With several hits, page
                                // 1 lists them, flags the last with setLine(1) and then adds the
                                // moreList rows; later pages add only moreList. A single hit on a
                                // later page adds nothing.
                                if (entity.getData().getBookList().size() == 1 && page == 1) {
                                    searchAdapter.setExactMatch(entity.getData().getBookList().get(0));
                                    books.addAll(entity.getData().getMoreList());
                                } else if (entity.getData().getBookList().size() > 1) {
                                    if (page == 1) {
                                        books.addAll(entity.getData().getBookList());
                                        books.get(books.size() - 1).setLine(1);
                                    }
                                    books.addAll(entity.getData().getMoreList());
                                }
                            } else {
                                // With no direct hits, moreList alone fills the list. If that is
                                // empty too on page 1, the results are hidden and the empty layout
                                // gets NODATA; a later empty page keeps them.
                                if ((entity.getData().getMoreList() != null && entity.getData().getMoreList().size() > 0)) {
                                    books.addAll(entity.getData().getMoreList());
                                } else if (page == 1) {
                                    if (mSmartRefreshLayout != null) {
                                        mSmartRefreshLayout.setVisibility(View.GONE);
                                    }
                                    if (mEmptyLayout != null) {
                                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    }
                                }
                            }
                        }
                        // Load more stays on only while the list is as long as page full pages.
                        // With pageSize 10, page 2 with 17 rows gives 17 < 20 and turns it off. On
                        // page 1 direct hits count too, so 3 hits plus 10 more rows keeps it on.
                        if (books.size() < page * pageSize) {
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mSmartRefreshLayout.setEnableLoadMore(true);
                        }
                        searchAdapter.setItems(books);
                        // Both refresh and load-more are finished, since the handler does not
                        // track which gesture started the request.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isDestroyed()) {
                            return;
                        }
                        // On failure the list is hidden behind NETWORK_ERROR and both gestures end
                        // as failed.
                        if (mEmptyLayout != null && mSmartRefreshLayout != null) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mSmartRefreshLayout.setVisibility(View.GONE);
                            mSmartRefreshLayout.finishRefresh(false);
                            mSmartRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }
}
