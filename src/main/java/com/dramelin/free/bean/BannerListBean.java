/*
 * Read-only banner entry: an image, a display type code, a related id and HTML text, all exposed
 * through getters.
 */
package com.dramelin.free.bean;

public class BannerListBean {
    private String img;
    private String showType; // BK 书籍, H5 网页, CG 分类
    private String relaId;
    private String html;

    public String getImg() {
        return img;
    }

    public String getShowType() {
        return showType;
    }

    public String getRelaId() {
        return relaId;
    }

    public String getHtml() {
        return html;
    }
}
