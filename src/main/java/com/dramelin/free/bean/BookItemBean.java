/*
 * Book entry shared by lists. It holds server fields for identity, text, image, keyword and tags,
 * plus index and line, which the client fills in. Only bookId, title, cover, index and line have
 * setters.
 */
package com.dramelin.free.bean;

public class BookItemBean {
    private String bookId;
    private String title;
    private String author;
    private String cover;
    private String desc;
    private String img;
    private String keyword;
    private String tag; // 以 ";" 分隔
    /**
     * Stays 0 until set, so an item that was never ranked reads as index 0.
     */
    private int index;  // 排行序号, 本地设置
    /**
     * Any value other than 1 means no divider, including the default 0.
     */
    private int line;   // 1 = 显示分隔线, 本地设置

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

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }
}
