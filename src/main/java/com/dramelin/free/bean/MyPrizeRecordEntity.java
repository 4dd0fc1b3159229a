/*
 * Holds a list of records, each a timestamp paired with a description string. Nothing here can be
 * changed once it is filled.
 */
package com.dramelin.free.bean;

import java.util.List;

public class MyPrizeRecordEntity {
    private List<RecordListBean> recordList;

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public static class RecordListBean {
        private long timestamp;
        private String desc;

        public long getTimestamp() {
            return timestamp;
        }

        public String getDesc() {
            return desc;
        }
    }
}
