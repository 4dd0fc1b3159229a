/*
 * Store endpoints for charge and consumption history, available charge levels, chapter purchase,
 * and creating payment orders through three payment channels. Each is a POST with query parameters
 * that returns a BaseResponse envelope.
 */
package com.dramelin.free.network.api;

import com.dramelin.free.base.BaseResponse;
import com.dramelin.free.bean.AliPayEntity;
import com.dramelin.free.bean.BookChapterBuyEntity;
import com.dramelin.free.bean.ConsumeRecordEntity;
import com.dramelin.free.bean.QQPayEntity;
import com.dramelin.free.bean.RechargeRecordEntity;
import com.dramelin.free.bean.RechargeTypeEntity;
import com.dramelin.free.bean.WeiXinPayEntity;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayService {

    /**
     * Both record listings page with page and size.
     */
    @POST("eshop/charge/record")
    Single<BaseResponse<RechargeRecordEntity>> getChargeRecords(@Query("uid") String uid,@Query("page") int page,@Query("size") int size);

    @POST("eshop/charge/level")
    Single<BaseResponse<RechargeTypeEntity>> getChargeLevels(@Query("uid") String uid);

    @POST("eshop/consume/record")
    Single<BaseResponse<ConsumeRecordEntity>> getConsumeRecords(@Query("uid") String uid,@Query("page") int page,@Query("size") int size);

    /**
     * Buys chapter cid of book bid; type is passed through unchanged.
     */
    @POST("eshop/chapter/buy")
    Single<BaseResponse<BookChapterBuyEntity>> buyChapter(@Query("uid") String uid, @Query("bid") String bid, @Query("cid") String cid, @Query("type") String type);

    /**
     * The three payment-order methods take identical parameters and differ only in path and
     * response entity; the Java parameter level is sent under the query name rtype.
     */
    @POST("eshop/virt/wxpay")
    Single<BaseResponse<WeiXinPayEntity>> payByWeixin(@Query("uid") String uid, @Query("gid") String gid, @Query("gtype") String gtype, @Query("bid") String bid, @Query("rtype") String level);

    @POST("eshop/virt/alipay")
    Single<BaseResponse<AliPayEntity>> payByAlipay(@Query("uid") String uid, @Query("gid") String gid, @Query("gtype") String gtype, @Query("bid") String bid, @Query("rtype") String level);

    @POST("eshop/virt/qqpay")
    Single<BaseResponse<QQPayEntity>> payByQQ(@Query("uid") String uid, @Query("gid") String gid, @Query("gtype") String gtype, @Query("bid") String bid, @Query("rtype") String level);

}
