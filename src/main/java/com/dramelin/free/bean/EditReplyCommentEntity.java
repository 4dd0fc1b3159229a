/*
 * Carries a single integer, num, read through its only getter.
 */
package com.dramelin.free.bean;

public class EditReplyCommentEntity {
    private int num;

    public int getNum() {
        return num;
    }
}
