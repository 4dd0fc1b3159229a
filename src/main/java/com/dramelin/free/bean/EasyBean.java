/*
 * A plain pair of a title string and a value string, both read-only.
 */
package com.dramelin.free.bean;

public class EasyBean {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
