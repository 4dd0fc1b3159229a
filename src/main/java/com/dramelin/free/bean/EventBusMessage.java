/*
 * Wraps an integer message id and an optional payload. The one-argument constructor leaves data
 * null, so receivers must check it before use.
 */
package com.dramelin.free.bean;

public class EventBusMessage {
    private int msgId;
    private Object data;

    public EventBusMessage(int msgId) {
        this.msgId = msgId;
    }

    public EventBusMessage(int msgId, Object data) {
        this.msgId = msgId;
        this.data = data;
    }

    public int getMsgId() {
        return msgId;
    }

    public Object getData() {
        return data;
    }
}
