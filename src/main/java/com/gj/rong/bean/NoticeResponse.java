/*
 * Gson model of a notice response: an optional sender, a total count and a nullable list of notice
 * items, each with an id, its text, expiry and add times, and optional extra jump data. Fields
 * missing from the JSON keep their defaults. NoticeItem orders itself by addTime, oldest first,
 * through the raw Comparable interface.
 */
package com.gj.rong.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeResponse {

    public static class NoticeItem implements Comparable {
        /**
         * 通知Id
         */
        @SerializedName("id")
        public String id;

        /**
         * 通知文案
         */
        @SerializedName("content")
        public String content;

        /**
         * 到期时间
         */
        @SerializedName("expireTime")
        public long expireTime;

        /**
         * 添加时间
         */
        @SerializedName("addTime")
        public long addTime;

        @Override
        public int compareTo(Object o) {
            // The raw Comparable takes any Object. A non-NoticeItem argument throws
            // ClassCastException, and a null argument fails in compareByTime.
            return compareByTime((NoticeItem) o);
        }

        public int compareByTime(NoticeItem o) {
            // Comparing explicitly avoids narrowing a long difference to int, which could
            // overflow. For example, addTime 5 against 9 gives -1, and equal times give 0.
            return this.addTime < o.addTime ? -1 : (this.addTime == o.addTime ? 0 : 1);
        }

        /**
         * Stays null when the JSON has no "extra" object, so callers must check it before reading
         * formatType, url or jumpKey.
         */
        @SerializedName("extra")
        public NoticeExtra extra;

        public static class NoticeExtra {
            @SerializedName("formatType")
            public String formatType;

            @SerializedName("url")
            public String url;

            @SerializedName("jumpKey") // 通知跳转的key
            public String jumpKey;
        }
    }

    public static class NoticeUser {
        /**
         * 头像地址
         */
        @SerializedName("headPic")
        public String headPic;

        /**
         * 昵称
         */
        @SerializedName("nickname")
        public String nickname;

        @SerializedName("uid")
        public String uid;
    }

    /**
     * 用户信息
     */
    @SerializedName("userInfo")
    @Nullable
    public NoticeUser userInfo;

    /**
     * 总数
     */
    @SerializedName("count")
    public int totalCount;

    /**
     * 通知列表
     */
    @SerializedName("list")
    @Nullable
    public List<NoticeItem> noticeList;
}
