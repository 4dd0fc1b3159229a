/*
 * Tag query reply holding a single read-only BookItemBean list.
 */
package com.dramelin.free.bean;

import java.util.List;

public class BookTagEntity {
    private List<BookItemBean> bookList;

    public List<BookItemBean> getBookList() {
        return bookList;
    }
}
