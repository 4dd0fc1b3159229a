/*
 * Mutable chapter record used both for fetched chapters and for chapters cut from a local text
 * file. Fetched chapters use the id, access, purchase and word-count fields, and local chapters
 * use start and end to locate their bytes.
 */
package com.dramelin.free.bean;

/**
 * 章节目录项 (网络章节或本地 txt 的章节)
 */
public class BookChapterBean {
    private String chapterId;
    private String bookId;
    private String title;
    private String link;
    private String auth;        // "1" = 可读
    private boolean unreadble;
    /**
     * isBuy and isCharge are plain ints with no values enforced here. They stay 0 until set.
     */
    private int isBuy;
    private int isCharge;
    /**
     * Word counts stay 0 until set.
     */
    private int totalWords;
    private int startWords;
    /**
     * Stored as long, so offsets past Integer.MAX_VALUE, about 2 GB, still fit.
     */
    private long start;         // 本地书籍在文件中的起止字节
    /**
     * Works with start: a chapter with start 1024 and end 4096 covers the bytes between those two
     * offsets.
     */
    private long end;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setUnreadble(boolean unreadble) {
        this.unreadble = unreadble;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getTotalWords() {
        return totalWords;
    }

    public void setTotalWords(int totalWords) {
        this.totalWords = totalWords;
    }

    public int getStartWords() {
        return startWords;
    }

    public void setStartWords(int startWords) {
        this.startWords = startWords;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
