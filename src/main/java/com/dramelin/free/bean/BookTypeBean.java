/*
 * Mutable category entry with an image, a type code and a display name. Unlike TypeListBean it has
 * setters and no keyword.
 */
package com.dramelin.free.bean;

public class BookTypeBean {
    private String img;
    private String type;
    private String typeName;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
