/*
 * Declares the contract between the reading screen and its presenter. The presenter loads the
 * chapter list and chapter text, and reports back through the view's callbacks for the chapter
 * list, a cache refresh, a load failure and the pay popup.
 */
package com.dramelin.free.presenter;

import com.dramelin.free.base.BaseContract;
import com.dramelin.free.bean.BookChapterBean;
import com.dramelin.free.bean.BookChapterDetailEntityForPayPopup;
import com.dramelin.free.widget.page.TxtChapter;

import java.util.List;

/**
 * 阅读页：目录和章节正文。
 */
public interface ReadContract {

    interface View extends BaseContract.BaseView {
        /** 目录拿到了 */
        void showBookChapters(List<BookChapterBean> bookChapters);

        /** 有章节正文写进了缓存 */
        void refreshCategory();

        /** 正在看的章节加载失败 */
        void onChapterLoadFailed();

        /** 收费章节还没买 */
        void showPayPopup(BookChapterDetailEntityForPayPopup entity);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadCategory(String bookId);

        /**
         * In ReadPresenter the list is handled in order, and the first entry counts as the chapter
         * being read.
         */
        void loadChapter(String bookId, List<TxtChapter> chapters);
    }
}
