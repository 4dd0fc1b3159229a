/*
 * Pairs a timestamp with a list of title/value pairs held in couponList.
 */
package com.dramelin.free.bean;

import java.util.List;

public class DetailListBean {
    private long timestamp;
    private List<EasyBean> couponList;

    public long getTimestamp() {
        return timestamp;
    }

    public List<EasyBean> getCouponList() {
        return couponList;
    }
}
