package com.zenlemex.chatapp.dynamic.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One dynamic (moment) as getMfMomentList sends it. Two beans with the same values are equal:
 * DynamicItemView compares two binds by value to skip rebuilding the media.
 */
public class DynamicBean implements Serializable {
    public long id;
    /**
     * Never null when built here, but Gson may set null from the reply.
     */
    public String uid = "";
    public String nickname;
    public String remark;
    public String avatar;
    public int sex;
    public int age;
    public String constellation;
    public String content;
    public List<DynamicImage> images = new ArrayList<>();
    public VideoInfo videoInfo;
    public boolean isLike;
    public int likeCount;
    public int commentCount;
    public boolean isFollow;
    public boolean isFriend;
    public boolean isAuth;
    public int realNameStatus;
    public boolean isNewUser;
    public int viewerCount;
    public String time;
    public String city;
    public String distance;
    public int vipType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // Compares all fields through their JSON form. A new Gson is made on each call, so this is
        // not cheap.
        return o instanceof DynamicBean && new Gson().toJson(this).equals(new Gson().toJson(o));
    }

    @Override
    public int hashCode() {
        // Hashes the id only. Equal beans share an id, so this stays consistent with equals.
        return Long.hashCode(id);
    }

    /** One picture of a dynamic. */
    public static class DynamicImage implements Serializable {
        public String url;
        public String thumbUrl;
    }

    /** The video of a dynamic; status 0 while it is being checked. */
    public static class VideoInfo implements Serializable {
        public String videoUrl;
        public String coverUrl;
        /**
         * Defaults to 1 when the reply leaves status out.
         */
        public int status = 1;
    }
}
