/*
 * Describes one themed section: a theme string, a layout type number and the books shown in it.
 */
package com.dramelin.free.bean;

import java.util.List;

public class ThemeListBean {
    private String theme;
    private int type; // 1~6 对应首页不同版式
    private List<BookItemBean> bookList;

    public String getTheme() {
        return theme;
    }

    public int getType() {
        return type;
    }

    public List<BookItemBean> getBookList() {
        return bookList;
    }
}
