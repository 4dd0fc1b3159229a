/*
 * Purchase result that carries only a business status code, read through its getter.
 */
package com.dramelin.free.bean;

public class BookChapterBuyEntity {
    private String busCode; // "0" = 购买成功

    public String getBusCode() {
        return busCode;
    }
}
