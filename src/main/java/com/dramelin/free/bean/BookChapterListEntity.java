/*
 * Nested reply shape in which data holds the chapter list. Either level stays null unless it is
 * filled in.
 */
package com.dramelin.free.bean;

import java.util.List;

public class BookChapterListEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChapterBean> chapterList;

        public List<ChapterBean> getChapterList() {
            return chapterList;
        }
    }
}
