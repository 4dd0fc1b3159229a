/*
 * Wraps a data object whose userList holds invited users. Each user has a name, a header string, a
 * status code, a coupon count and a time. All fields are read-only.
 */
package com.dramelin.free.bean;

import java.util.List;

public class InviteFriendRecordEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UserListBean> userList;

        public List<UserListBean> getUserList() {
            return userList;
        }

        /**
         * One entry of userList; status and coupon are plain ints, returned as stored.
         */
        public static class UserListBean {
            private String name;
            private String header;
            private int status; // 1 = 书券已领取
            private int coupon;
            private long time;

            public String getName() {
                return name;
            }

            public String getHeader() {
                return header;
            }

            public int getStatus() {
                return status;
            }

            public int getCoupon() {
                return coupon;
            }

            public long getTime() {
                return time;
            }
        }
    }
}
