/*
 * Generic wrapper for a server reply: a string status code, a message and a typed data payload,
 * all read through getters only.
 */
package com.dramelin.free.base;

/**
 * 接口统一返回：code 为 "0" 表示成功
 */
public class BaseResponse<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
