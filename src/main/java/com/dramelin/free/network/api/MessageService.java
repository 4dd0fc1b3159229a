/*
 * Message endpoints for marking messages read, counting them and listing them by mtype with
 * paging; every one returns a BaseResponse of MessageEntity.
 */
package com.dramelin.free.network.api;

import com.dramelin.free.base.BaseResponse;
import com.dramelin.free.bean.MessageEntity;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageService {

    /**
     * ids travels as one string parameter.
     */
    @POST("mess/read")
    Single<BaseResponse<MessageEntity>> markMessagesRead(@Query("uid") String uid, @Query("ids") String ids);

    @POST("mess/num")
    Single<BaseResponse<MessageEntity>> getMessageCount(@Query("uid") String uid);

    @POST("mess/query/list")
    Single<BaseResponse<MessageEntity>> getMessageList(@Query("uid") String uid, @Query("mtype") String mtype,@Query("page") int page, @Query("size") int size);



}
