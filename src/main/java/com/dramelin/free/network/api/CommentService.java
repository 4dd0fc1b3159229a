/*
 * Comment endpoints for posting comments and replies, toggling praise, and reading comment lists,
 * reply lists, totals and single comments, each a POST with query parameters that returns a
 * BaseResponse envelope.
 */
package com.dramelin.free.network.api;

import com.dramelin.free.base.BaseResponse;
import com.dramelin.free.bean.CommentListEntity;
import com.dramelin.free.bean.CommentReplyListEntity;
import com.dramelin.free.bean.EditReplyCommentEntity;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentService {

    /**
     * getCommentList and getCommentTotal take the same relacode and relatype pair.
     */
    @POST("comment/send")
    Single<BaseResponse<EditReplyCommentEntity>> sendComment(@Query("uid") String uid, @Query("relacode") String relacode, @Query("relatype") String relatype, @Query("content") String content);

    /**
     * Besides the target comid, the reply sends reuid, reunick, remsg and remid exactly as given;
     * all seven values are strings and go into the URL.
     */
    @POST("comment/reply/send")
    Single<BaseResponse<EditReplyCommentEntity>> sendReply(@Query("uid") String uid, @Query("comid") String comid, @Query("content") String content, @Query("reuid") String reuid, @Query("reunick") String reunick, @Query("remsg") String remsg, @Query("remid") String remid);

    /**
     * status is sent as an int.
     */
    @POST("comment/praise")
    Single<BaseResponse<EditReplyCommentEntity>> praiseComment(@Query("uid") String uid, @Query("comid") String comid, @Query("status") int status);

    /**
     * replynum is an int and querytype a string; both are passed through unchanged.
     */
    @POST("comment/list")
    Single<BaseResponse<CommentListEntity>> getCommentList(@Query("uid") String uid, @Query("relacode") String relacode, @Query("relatype") String relatype, @Query("replynum") int replynum, @Query("querytype") String querytype);

    /**
     * Replies of one comment, paged with page and size.
     */
    @POST("comment/reply/list")
    Single<BaseResponse<CommentReplyListEntity>> getCommentReplyList(@Query("uid") String uid, @Query("comid") String comid, @Query("page") int page, @Query("size") int size);

    @POST("comment/total")
    Single<BaseResponse<EditReplyCommentEntity>> getCommentTotal(@Query("uid") String uid, @Query("relacode") String relacode, @Query("relatype") String relatype);

    @POST("comment/detail")
    Single<BaseResponse<CommentListEntity>> getCommentDetail(@Query("uid") String uid, @Query("comid") String comid, @Query("replynum") int replynum);


}
