/*
 * Describes one icon entry: an image, a title, a type and a related string, all read-only.
 */
package com.dramelin.free.bean;

public class IconItemBean {
    private String img;
    private String title;
    private String type; // lib / rank / cate / tag
    private String related;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getRelated() {
        return related;
    }
}
