/*
 * Serves a book whose chapter list comes from the book bean and whose text comes from per-chapter
 * UTF-8 cache files. A chapter counts as loaded exactly when its file exists; PageLoader asks the
 * listener to fetch the others. Each first open of a chapter is reported to the server.
 */
package com.dramelin.free.widget.page;

import android.util.Log;

import com.dramelin.free.bean.CollBookBean;
import com.dramelin.free.constant.Constants;
import com.dramelin.free.network.RetrofitHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import io.reactivex.schedulers.Schedulers;

/**
 * 网络书：目录来自 collBook.getBookChapters()，正文读 ReadPresenter 写下的缓存文件，
 * 缺的章节通过 OnPageChangeListener.requestChapters 去请求。
 */
public class NetPageLoader extends PageLoader {

    private static final String TAG = "NetPageLoader";

    public NetPageLoader(PageView pageView, CollBookBean collBook) {
        super(pageView, collBook);
    }

    /** 章节缓存文件：bookCacheDir/bookId/名字.txt，名字是 link（没有时用 chapterId） */
    public static File getChapterFile(String bookId, String name) {
        // The cache dir is joined to bookId with no separator, so any separator between them has
        // to be part of bookCacheDir.
        return new File(Constants.bookCacheDir + bookId + File.separator + name + ".txt");
    }

    @Override
    public void refreshChapterList() {
        // With no list, setChapters is not called and the loader stays in its loading state.
        if (mCollBook.getBookChapters() == null) return;
        setChapters(mCollBook.getBookChapters());
    }

    @Override
    protected boolean hasChapterData(TxtChapter chapter) {
        return getChapterFile(mCollBook.get_id(), chapter.getCacheName()).isFile();
    }

    @Override
    protected BufferedReader getChapterReader(TxtChapter chapter) throws Exception {
        File file = getChapterFile(mCollBook.get_id(), chapter.getCacheName());
        return new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
    }

    /** 章节打开统计，from 是进入阅读页时带来的 tag_book_list */
    @Override
    protected void onChapterOpen(TxtChapter chapter) {
        if (chapter.getChapterId() == null) return;
        // The report is fire-and-forget: the response is ignored, a failure is only logged, and
        // the subscription is not kept, so closing the book does not cancel it.
        RetrofitHelper.getBookService()
                .sendChapterClick(mCollBook.get_id(), chapter.getChapterId(), mTagBookList == null ? "" : mTagBookList)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, error -> Log.w(TAG, "chapter click not sent: " + error));
    }
}
