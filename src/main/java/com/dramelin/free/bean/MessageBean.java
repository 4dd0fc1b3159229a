/*
 * Holds a message string and an image string, both read-only.
 */
package com.dramelin.free.bean;

public class MessageBean {
    private String msg;    // 标题##详情
    private String msgImg;

    public String getMsg() {
        return msg;
    }

    public String getMsgImg() {
        return msgImg;
    }
}
