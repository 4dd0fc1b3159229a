/*
 * Holds a list of replies, each a CommentsBean, read through its getter.
 */
package com.dramelin.free.bean;

import java.util.List;

public class CommentReplyListEntity {
    private List<CommentsBean> replyList;

    public List<CommentsBean> getReplyList() {
        return replyList;
    }
}
