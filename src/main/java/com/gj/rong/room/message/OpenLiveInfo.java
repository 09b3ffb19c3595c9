package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 开播分享：分享到家族群的直播间，点击按 jumpKey 跳转
 */
public class OpenLiveInfo implements Parcelable {

    /** 直播间 id */
    @SerializedName("rid")
    public String rid;

    /** 1 主播开播，2 用户开播 */
    @SerializedName("liveType")
    public int liveType;

    /**
     * Where a tap on the share leads.
     */
    @SerializedName("jumpKey")
    public String jumpKey;

    /** The share's kind as the rows style it: liveType (1 anchor, 2 user). */
    public int getType() {
        return liveType;
    }

    /** The title the rows show: liveType (1 anchor, 2 user). */
    public int getStatus() {
        return liveType;
    }

    public OpenLiveInfo() {
    }

    /**
     * Reads rid, liveType and jumpKey in the order writeToParcel writes them; a change to one
     * needs the same change to the other.
     */
    protected OpenLiveInfo(Parcel in) {
        rid = in.readString();
        liveType = in.readInt();
        jumpKey = in.readString();
    }

    public static final Creator<OpenLiveInfo> CREATOR = new Creator<OpenLiveInfo>() {
        @Override
        public OpenLiveInfo createFromParcel(Parcel p) {
            return new OpenLiveInfo(p);
        }

        @Override
        public OpenLiveInfo[] newArray(int size) {
            return new OpenLiveInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(rid);
        dest.writeInt(liveType);
        dest.writeString(jumpKey);
    }
}
