/*
 * Category list reply. Each TypeListBean gives a type code, a display name, a search keyword and
 * an image, all read-only; the list stays null unless it is filled in.
 */
package com.dramelin.free.bean;

import java.util.List;

public class BookClassifyEntity {
    private List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public static class TypeListBean {
        private String type;
        private String typeName;
        private String keyword;
        private String img;

        public String getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getImg() {
            return img;
        }
    }
}
