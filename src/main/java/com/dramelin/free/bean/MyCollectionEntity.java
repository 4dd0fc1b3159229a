/*
 * Holds a list of BookItemBean entries, returned by its getter.
 */
package com.dramelin.free.bean;

import java.util.List;

public class MyCollectionEntity {
    private List<BookItemBean> bookList; // 书架上的书

    public List<BookItemBean> getBookList() {
        return bookList;
    }
}
