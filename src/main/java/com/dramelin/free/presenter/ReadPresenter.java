/*
 * Loads a book's chapter list in ascending order and chapter texts on the IO scheduler, and
 * delivers the results to the attached view on the main thread. Chapter texts are fetched one at a
 * time. A paid chapter that has not been bought becomes pay-popup data; any other chapter is
 * written to the cache file that NetPageLoader reads, and then the view is asked to refresh. Every
 * subscription goes into one CompositeDisposable that detachView clears, and each callback checks
 * mView for null.
 */
package com.dramelin.free.presenter;

import android.util.Log;

import com.dramelin.free.base.BaseContract;
import com.dramelin.free.bean.BookChapterBean;
import com.dramelin.free.bean.BookChapterDetailEntity;
import com.dramelin.free.bean.BookChapterDetailEntityForPayPopup;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.widget.page.NetPageLoader;
import com.dramelin.free.widget.page.TxtChapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 拉目录（正序，下标即 PageLoader 的章节位置）和章节正文；正文写成缓存文件后让页面重新打开章节。
 */
public class ReadPresenter implements ReadContract.Presenter {

    private static final String TAG = "ReadPresenter";

    private ReadContract.View mView;
    /**
     * Holds every in-flight request so detachView can cancel them together; clear() leaves the
     * container usable for a later attach.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private final Gson mGson = new Gson();

    @Override
    public void attachView(BaseContract.BaseView view) {
        // The cast throws if the view does not implement ReadContract.View.
        mView = (ReadContract.View) view;
    }

    @Override
    public void detachView() {
        mDisposables.clear();
        mView = null;
    }

    @Override
    public void loadCategory(String bookId) {
        if (mView != null) mView.showLoading();
        mDisposables.add(RetrofitHelper.getBookChapters(SystemUtils.getUid(), bookId, "asc")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chapters -> {
                    for (BookChapterBean chapter : chapters) {
                        // The book id is stamped on each entry before the view receives the list.
                        chapter.setBookId(bookId);
                    }
                    if (mView != null) {
                        mView.hideLoading();
                        mView.showBookChapters(chapters);
                    }
                }, error -> {
                    Log.e(TAG, "loadCategory " + bookId, error);
                    if (mView != null) {
                        mView.hideLoading();
                        mView.onChapterLoadFailed();
                    }
                }));
    }

    /** 依次请求；第一章是正在看的，只有它失败才报失败 */
    @Override
    public void loadChapter(String bookId, List<TxtChapter> chapters) {
        if (chapters == null || chapters.isEmpty()) return;
        // Working on a copy means later changes to the caller's list do not affect the queued
        // requests.
        List<TxtChapter> request = new ArrayList<>(chapters);
        // The result handler compares against this entry by reference to decide whether a failure
        // must be reported.
        TxtChapter first = request.get(0);
        // concatMapSingle runs one request at a time in list order, so results arrive in that
        // order. onErrorReturn turns a single chapter's failure into a result instead of ending
        // the stream, so the chapters after it still load.
        mDisposables.add(Observable.fromIterable(request)
                .concatMapSingle(chapter -> RetrofitHelper
                        .getChapterContent(SystemUtils.getUid(), bookId, chapter.getChapterId())
                        .map(new RetrofitHelper.HttpResultFunc<BookChapterDetailEntity>())
                        .map(detail -> handleChapter(bookId, chapter, detail))
                        .onErrorReturn(error -> {
                            Log.e(TAG, "loadChapter " + chapter, error);
                            return new ChapterResult(chapter, error);
                        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (mView == null) return;
                    // The checks run in order: pay info first, then an error, and otherwise the
                    // chapter was cached. For example, with chapters [A, B], a failure of B is
                    // silent, while a failure of A calls onChapterLoadFailed.
                    if (result.payInfo != null) {
                        mView.showPayPopup(result.payInfo);
                    } else if (result.error != null) {
                        if (result.chapter == first) mView.onChapterLoadFailed();
                    } else {
                        mView.refreshCategory();
                    }
                }, error -> {
                    // An error that reaches the stream itself stops all remaining chapter loads
                    // and is reported as a failure.
                    if (mView != null) mView.onChapterLoadFailed();
                }));
    }

    /** 收费未购买的章节不缓存，交给付费弹窗；其余把正文写进 NetPageLoader 读的缓存文件 */
    private ChapterResult handleChapter(String bookId, TxtChapter chapter, BookChapterDetailEntity detail)
            throws IOException {
        ChapterResult result = new ChapterResult(chapter, null);
        // A chapter goes to the popup when isCharge is 1 and isBuy is anything but 1. For example,
        // isCharge 1 with isBuy 0 returns pay info, and no file is written.
        if (detail.getIsCharge() == 1 && detail.getIsBuy() != 1) {
            // 两个 bean 的字段同名，直接转换；标题用目录里的，ReadActivity 购买后按标题找回这一章
            JsonObject json = mGson.toJsonTree(detail).getAsJsonObject();
            // chapterId is filled from the chapter-list entry only when the detail has none.
            if (!json.has("chapterId")) json.addProperty("chapterId", chapter.getChapterId());
            if (chapter.getTitle() != null) json.addProperty("title", chapter.getTitle());
            BookChapterDetailEntityForPayPopup payInfo =
                    mGson.fromJson(json, BookChapterDetailEntityForPayPopup.class);
            result.payInfo = payInfo;
            return result;
        }
        // Using NetPageLoader's own path helper means the page loader later opens exactly this
        // file.
        File file = NetPageLoader.getChapterFile(bookId, chapter.getCacheName());
        File dir = file.getParentFile();
        // A missing parent directory is created. If that fails, the IOException becomes a failed
        // result through the caller's onErrorReturn.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // 先写临时文件再改名，页面不会读到半个文件
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            // Null content is written as an empty file.
            String content = detail.getContent() == null ? "" : detail.getContent();
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        // If the rename fails, the chapter is reported as failed and no refresh is requested.
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
        // The purchase flag is copied onto the chapter only after its file is in place.
        chapter.setIsBuy(detail.getIsBuy());
        return result;
    }

    /**
     * Holds the outcome of one chapter request: error is set on failure, payInfo is set when
     * payment is needed, and neither is set when the text was cached.
     */
    private static class ChapterResult {
        final TxtChapter chapter;
        final Throwable error;
        BookChapterDetailEntityForPayPopup payInfo;

        ChapterResult(TxtChapter chapter, Throwable error) {
            this.chapter = chapter;
            this.error = error;
        }
    }
}
