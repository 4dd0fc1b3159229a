/*
 * Read-only chapter body as returned by the server: ids and title, the text itself, its order, its
 * price and the purchase and charge flags. The int fields stay 0 when not filled in.
 */
package com.dramelin.free.bean;

/**
 * 章节正文 (getChapterContent 返回)
 */
public class BookChapterDetailEntity {
    private String chapterId;
    private String title;
    private String content;
    private int order;
    private int price;
    private int isBuy;
    private int isCharge;

    public String getChapterId() {
        return chapterId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getOrder() {
        return order;
    }

    public int getPrice() {
        return price;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public int getIsCharge() {
        return isCharge;
    }
}
