/*
 * Holds one chapter's catalog data, which same-package code reads directly through the
 * package-private fields. Only title and isBuy have setters, so a purchase can be recorded on the
 * existing object.
 */
package com.dramelin.free.widget.page;

/**
 * 目录里的一章。网络书靠 link/chapterId 找缓存文件，本地书靠 start/end 在 txt 里定位。
 */
public class TxtChapter {

    String bookId;
    String link;
    String title;
    String chapterId;
    /** "1" 才能阅读 */
    String auth;
    /**
     * needPay counts only the exact value 1 as charged or bought. Any other value, including the
     * default 0, means free or not yet bought.
     */
    int isCharge;
    int isBuy;
    /** 本地书：章节在文件中的字节范围 [start, end) */
    long start;
    long end;

    public String getBookId() {
        return bookId;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getAuth() {
        return auth;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    /** 收费且未购买 */
    public boolean needPay() {
        return isCharge == 1 && isBuy != 1;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /** 缓存文件名：link，没有 link 时用 chapterId（NetPageLoader 与 ReadPresenter 共用） */
    public String getCacheName() {
        // An empty link also falls back to chapterId, which may itself be null.
        return link != null && !link.isEmpty() ? link : chapterId;
    }

    @Override
    public String toString() {
        return "TxtChapter{" + title + ", link=" + link + "}";
    }
}
