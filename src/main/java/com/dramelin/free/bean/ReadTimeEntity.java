/*
 * Holds a business code string and a minute count, both read-only.
 */
package com.dramelin.free.bean;

public class ReadTimeEntity {
    private String busCode; // "0" = 成功
    private int minutes;

    public String getBusCode() {
        return busCode;
    }

    public int getMinutes() {
        return minutes;
    }
}
