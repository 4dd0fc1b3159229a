/*
 * Search reply wrapped in data with two BookItemBean lists, both null unless they are filled in.
 */
package com.dramelin.free.bean;

import java.util.List;

public class BookSearchEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BookItemBean> bookList; // 匹配结果
        private List<BookItemBean> moreList; // 更多推荐

        public List<BookItemBean> getBookList() {
            return bookList;
        }

        public List<BookItemBean> getMoreList() {
            return moreList;
        }
    }
}
