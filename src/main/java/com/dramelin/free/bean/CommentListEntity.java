/*
 * Holds a list of comments, read-only through its single getter.
 */
package com.dramelin.free.bean;

import java.util.List;

public class CommentListEntity {
    private List<CommentsBean> commentList;

    public List<CommentsBean> getCommentList() {
        return commentList;
    }
}
