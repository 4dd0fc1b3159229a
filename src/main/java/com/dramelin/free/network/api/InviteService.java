/*
 * Single endpoint that fetches a user's invite records, returned directly rather than inside a
 * BaseResponse envelope.
 */
package com.dramelin.free.network.api;

import com.dramelin.free.bean.InviteFriendRecordEntity;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InviteService {

    @POST("member/invite/record")
    Single<InviteFriendRecordEntity> getInviteRecords(@Query("uid") String uid);

}
