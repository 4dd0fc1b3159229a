/*
 * Account endpoints for guest and phone login, verification codes, profile reads and edits, phone
 * binding, coupon grants and a token request, all POSTs with query parameters.
 */
package com.dramelin.free.network.api;

import com.dramelin.free.base.BaseResponse;
import com.dramelin.free.bean.BindPhoneEntity;
import com.dramelin.free.bean.GoodCommentGetEntity;
import com.dramelin.free.bean.HeadNickInfoEntity;
import com.dramelin.free.bean.LoginByPhoneEntity;
import com.dramelin.free.bean.LoginEntity;
import com.dramelin.free.bean.PersonInfoEntity;
import com.dramelin.free.bean.QiniuTokenEntity;
import com.dramelin.free.bean.WatchAdGetEntity;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

    /**
     * The Java parameter is named imei but is sent as uid; the result comes back directly, not
     * inside a BaseResponse.
     */
    @POST("login/guest")
    Single<LoginEntity> loginAsGuest(@Query("uid") String imei);

    /**
     * Declared with the raw BaseResponse type, with no data type given.
     */
    @POST("login/verify/code")
    Single<BaseResponse> sendVerifyCode(@Query("uid") String uid, @Query("phoneNum") String phoneNum, @Query("type") String type);

    /**
     * Takes the same phoneNum and verifyCode pair as bindPhone.
     */
    @POST("login/mobile/login")
    Single<BaseResponse<LoginByPhoneEntity>> loginByPhone(@Query("uid") String uid, @Query("phoneNum") String phoneNum, @Query("verifyCode") String verifyCode);

    @POST("login/start/info")
    Single<BaseResponse<PersonInfoEntity>> getPersonInfo(@Query("uid") String uid);

    /**
     * headerPath is sent under the query name header, together with the new nick.
     */
    @POST("member/modify/info")
    Single<BaseResponse<HeadNickInfoEntity>> modifyUserInfo(@Query("uid") String uid, @Query("nick") String nick, @Query("header") String headerPath);

    @POST("login/bind/mobile")
    Single<BaseResponse<BindPhoneEntity>> bindPhone(@Query("uid") String uid, @Query("phoneNum") String phoneNum, @Query("verifyCode") String verifyCode);

    /**
     * type is passed through unchanged.
     */
    @POST("eshop/give/coupon")
    Single<BaseResponse<WatchAdGetEntity>> giveCoupon(@Query("uid") String uid, @Query("type") String type);

    @POST("eshop/comment/coupon")
    Single<BaseResponse<GoodCommentGetEntity>> getGoodCommentCoupon(@Query("uid") String uid);

    /**
     * Fetches a token entity for the user, wrapped in a BaseResponse.
     */
    @POST("qiniu/get/token")
    Single<BaseResponse<QiniuTokenEntity>> getQiniuToken(@Query("uid") String uid);

}
