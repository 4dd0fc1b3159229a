/*
 * Wraps a data object that holds hot words and a list of title strings. Each hot word is a word
 * with a related word and a type. Every level is read-only, and a field that was never filled
 * reads as null.
 */
package com.dramelin.free.bean;

import java.util.List;

public class HotWordsEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HotWordBean> hotWord;
        private List<String> titleList; // 搜索框轮播提示

        public List<HotWordBean> getHotWord() {
            return hotWord;
        }

        public List<String> getTitleList() {
            return titleList;
        }

        /**
         * One hot-word entry; word, relatedWord and type are plain strings kept as given.
         */
        public static class HotWordBean {
            private String word;
            private String relatedWord;
            private String type;

            public String getWord() {
                return word;
            }

            public String getRelatedWord() {
                return relatedWord;
            }

            public String getType() {
                return type;
            }
        }
    }
}
