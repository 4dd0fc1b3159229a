/*
 * Chapter summary for a payment prompt with a read-only id, title, order and price. status and
 * isBuy are the only fields with setters, so they alone can be changed after the object is built.
 */
package com.dramelin.free.bean;

/**
 * 付费章节弹窗信息
 */
public class BookChapterDetailEntityForPayPopup {
    private String chapterId;
    private String title;
    private int order;
    private int price;
    private int status; // 1 = 余额足够, 0 = 需充值
    private int isBuy;

    public String getChapterId() {
        return chapterId;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }
}
