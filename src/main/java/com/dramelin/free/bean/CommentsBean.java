/*
 * Describes one comment: author, text, creation time, list type and nested replies of the same
 * class. All fields are read-only except the local divider flag.
 */
package com.dramelin.free.bean;

import java.util.List;

public class CommentsBean {
    private String commentCode;
    private String uid;
    private String nickname;
    private String content;
    private long createTime;
    private String listType; // "hot" = 热门评论
    /**
     * Replies use this same class, so each reply can carry its own reply list.
     */
    private List<CommentsBean> replyList;
    private boolean line = true; // 是否显示分隔线, 本地设置

    public String getCommentCode() {
        return commentCode;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getListType() {
        return listType;
    }

    public List<CommentsBean> getReplyList() {
        return replyList;
    }

    public boolean isLine() {
        return line;
    }

    /**
     * Only local display state changes here; passing false marks the row as drawn without its
     * divider.
     */
    public void setLine(boolean line) {
        this.line = line;
    }
}
