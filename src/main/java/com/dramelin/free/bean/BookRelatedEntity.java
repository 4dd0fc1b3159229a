/*
 * Related-books reply. data holds two BookItemBean lists, and each list stays null unless it is
 * filled in.
 */
package com.dramelin.free.bean;

import java.util.List;

public class BookRelatedEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BookItemBean> authorBookList; // 同作者作品
        private List<BookItemBean> typeBookList;   // 同类作品

        public List<BookItemBean> getAuthorBookList() {
            return authorBookList;
        }

        public List<BookItemBean> getTypeBookList() {
            return typeBookList;
        }
    }
}
