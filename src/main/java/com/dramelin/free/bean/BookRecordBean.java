/*
 * Mutable reading-progress record for one book: an id, title and cover for display, the position
 * reached and the last reading time.
 */
package com.dramelin.free.bean;

/**
 * 阅读记录: 每本书读到的章节和页码
 */
public class BookRecordBean {
    private String bookId;
    private String title;
    private String cover;
    /**
     * chapter and pagePos default to 0, so a record that was never updated points at chapter 0,
     * page 0.
     */
    private int chapter;
    private int pagePos;
    /**
     * A long is needed because a current millisecond count is around 1.7 trillion, far past the
     * int limit of about 2.1 billion.
     */
    private long time; // 最后阅读时间 (毫秒)

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
