/*
 * Lists a book's chapters in ascending order and opens the reader at the tapped chapter. initData
 * reads the book id and flags from the Intent, and initView starts loadCategory. mTvTip serves as
 * the loading, empty and error line, and also as a retry button. A tap fetches the book details,
 * writes a reading record pointing at that chapter, then starts ReadActivity with the Intent flags
 * passed through.
 */
package com.dramelin.free.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.adapter.BookCategoryAdapter;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.bean.BookChapterListEntity;
import com.dramelin.free.bean.BookRecordBean;
import com.dramelin.free.bean.ChapterBean;
import com.dramelin.free.bean.CollBookBean;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;
import com.dramelin.free.utils.local.BookRepository;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 书籍目录（正序）。点一章就从这一章开始阅读。
 */
public class BookCategoryActivity extends BaseActivity {

    private String mBookId;
    /**
     * These flags are carried from the Intent to the reader: is_update goes into the book, while
     * is_shelve and tag_book_list go into ReadActivity.start. Absent extras read as false or null.
     */
    private boolean mIsShelve;
    private boolean mIsUpdate;
    private String mTagBookList;

    private RecyclerView mRvCategory;
    private TextView mTvTip;
    private BookCategoryAdapter mAdapter;
    /**
     * True while an openReader details request is in flight; further taps are dropped until it
     * succeeds or fails.
     */
    private boolean mOpening;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_category;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mBookId = getIntent().getStringExtra("book_id");
        mIsShelve = getIntent().getBooleanExtra("is_shelve", false);
        mIsUpdate = getIntent().getBooleanExtra("is_update", false);
        mTagBookList = getIntent().getStringExtra("tag_book_list");
    }

    @Override
    protected void initView() {
        super.initView();
        mRvCategory = findViewById(R.id.book_category_rv);
        mTvTip = findViewById(R.id.book_category_tv_tip);
        mRvCategory.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BookCategoryAdapter();
        mRvCategory.setAdapter(mAdapter);
        loadCategory();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.book_category_iv_back).setOnClickListener(v -> finish());
        // Tapping the tip line reloads the list, which is how the error state retries.
        mTvTip.setOnClickListener(v -> loadCategory());
        mAdapter.setOnItemClickListener((view, position) -> openReader(position));
    }

    /** 目录条目要已读标记，所以直接取 ChapterBean 列表 */
    private void loadCategory() {
        mTvTip.setText("正在加载...");
        mTvTip.setVisibility(View.VISIBLE);
        RetrofitHelper.getBookService()
                .getBookChapters(SystemUtils.getUid(), mBookId, "asc")
                .map(this::chapterListOf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ChapterBean>>(mContext, mCompositeDisposable) {
                    @Override
                    public void onSuccess(List<ChapterBean> chapters) {
                        super.onSuccess(chapters);
                        // The list is replaced before the empty check, so a reload that returns
                        // nothing also clears earlier chapters.
                        mAdapter.setItems(chapters);
                        if (chapters.isEmpty()) {
                            mTvTip.setText("暂无目录");
                            return;
                        }
                        mTvTip.setVisibility(View.GONE);
                        // 滚到上次读到的章节
                        BookRecordBean record = BookRepository.getInstance().getBookRecord(mBookId);
                        // The record's chapter is used as a list position. The bound check skips
                        // scrolling when it points past the list, e.g. chapter 12 in a 10-chapter
                        // book.
                        if (record != null && record.getChapter() < chapters.size()) {
                            mRvCategory.scrollToPosition(record.getChapter());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mTvTip.setText("加载失败，点击重试");
                    }
                });
    }

    private List<ChapterBean> chapterListOf(BookChapterListEntity entity) {
        // A missing data object or chapter list becomes an empty list, which onSuccess then shows
        // as having no chapters.
        if (entity.getData() == null || entity.getData().getChapterList() == null) {
            return new ArrayList<>();
        }
        return entity.getData().getChapterList();
    }

    /**
     * 取书的详情，记下从第 position 章第 0 页读（openChapter 会恢复这条记录），再打开阅读页。
     * 目录不放进 Intent（长目录会超出 Binder 上限），ReadActivity 会自己按同样的正序重新拉取。
     */
    private void openReader(int position) {
        if (mOpening) return;
        // Set before subscribing and cleared in both callbacks, so a double tap opens the reader
        // only once.
        mOpening = true;
        RetrofitHelper.getBookDetail(SystemUtils.getUid(), mBookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CollBookBean>(mContext, mCompositeDisposable, false) {
                    @Override
                    public void onSuccess(CollBookBean book) {
                        super.onSuccess(book);
                        mOpening = false;
                        if (book.get_id() == null) {
                            // Fills in the id from the Intent when the details response lacks one,
                            // so the book matches the record saved below.
                            book.set_id(mBookId);
                        }
                        book.setIsUpdate(mIsUpdate);

                        BookRecordBean record = new BookRecordBean();
                        record.setBookId(mBookId);
                        record.setChapter(position);
                        record.setPagePos(0);
                        record.setTitle(book.getTitle());
                        record.setCover(book.getCover());
                        // Stored as the record's time, which the recent-reading list shows.
                        record.setTime(System.currentTimeMillis());
                        BookRepository.getInstance().saveBookRecord(record);

                        ReadActivity.start(mContext, book, mIsShelve, mTagBookList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mOpening = false;
                        // On failure no record is written, and the user can tap again.
                        ToastUtil.show("打开失败，请重试");
                    }
                });
    }
}
