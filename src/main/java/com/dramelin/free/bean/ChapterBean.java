/*
 * Read-only chapter list entry from the server, with read state, purchase flags and word counts.
 */
package com.dramelin.free.bean;

public class ChapterBean {
    private String chapterId;
    private String title;
    /**
     * Only the first ";"-separated part decides access: "1;x" is readable and "0;1" is not.
     */
    private String auth;  // 以 ";" 分隔, 首项 "1" 表示可读
    private int read;     // 0 = 未读, 1 = 已读
    private int isBuy;
    private int isCharge;
    private int totalWords;
    private int startWords;

    public String getChapterId() {
        return chapterId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuth() {
        return auth;
    }

    public int getRead() {
        return read;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getTotalWords() {
        return totalWords;
    }

    public int getStartWords() {
        return startWords;
    }
}
