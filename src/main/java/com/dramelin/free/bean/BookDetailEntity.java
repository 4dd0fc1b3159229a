/*
 * Read-only book detail reply wrapped in a data object. It holds identity and text fields, tags,
 * the update and completion flags, counts, and a RecentBean for the newest chapter.
 */
package com.dramelin.free.bean;

public class BookDetailEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bookId;
        private String title;
        private String author;
        private String cover;
        private String desc;
        /**
         * Splitting on ";" gives the individual tags, e.g. "tagA;tagB" yields two tags.
         */
        private String tag;        // 以 ";" 分隔
        private String type;
        private String updateDate; // 每周更新日, 空串表示不固定
        private int isEnd;         // 1 = 已完结
        private int isShelve;      // 1 = 已在书架
        /**
         * These counts are ints and stay 0 when not set.
         */
        private int collectNum;
        private int words;
        private int chapterNum;
        private RecentBean recent; // 最新章节

        public String getBookId() {
            return bookId;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }

        public String getTag() {
            return tag;
        }

        public String getType() {
            return type;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public int getIsShelve() {
            return isShelve;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public int getWords() {
            return words;
        }

        public int getChapterNum() {
            return chapterNum;
        }

        public RecentBean getRecent() {
            return recent;
        }

        /**
         * Two levels deep, reached as getData().getRecent(); either step can return null.
         */
        public static class RecentBean {
            private int order;
            /**
             * A long, so values beyond the int range fit.
             */
            private long createTime;

            public int getOrder() {
                return order;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
