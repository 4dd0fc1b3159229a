/*
 * Holds login result strings: uid, phone number, nickname and header, all read-only.
 */
package com.dramelin.free.bean;

public class LoginByPhoneEntity {
    private String uid;
    private String phoneNum;
    private String nick;
    private String header;

    public String getUid() {
        return uid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getNick() {
        return nick;
    }

    public String getHeader() {
        return header;
    }
}
