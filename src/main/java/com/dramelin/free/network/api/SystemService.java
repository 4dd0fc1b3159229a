/*
 * One startup call that sends the user id and returns system init data in a BaseResponse.
 */
package com.dramelin.free.network.api;

import com.dramelin.free.base.BaseResponse;
import com.dramelin.free.bean.SysInitEntity;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SystemService {

    @POST("sys/init")
    Single<BaseResponse<SysInitEntity>> initSystem(@Query("uid") String uid);
}
