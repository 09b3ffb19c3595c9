package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 群聊里带动画的消息（游戏表情）：动画地址与最后停下的结果
 */
public class RoomAnimation implements Parcelable {

    @SerializedName("url")
    public String url;

    @SerializedName("result")
    public int result;

    public RoomAnimation() {
    }

    /**
     * url, then result: the order writeToParcel uses.
     */
    protected RoomAnimation(Parcel in) {
        url = in.readString();
        result = in.readInt();
    }

    public static final Creator<RoomAnimation> CREATOR = new Creator<RoomAnimation>() {
        @Override
        public RoomAnimation createFromParcel(Parcel p) {
            return new RoomAnimation(p);
        }

        @Override
        public RoomAnimation[] newArray(int size) {
            return new RoomAnimation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(url);
        dest.writeInt(result);
    }
}
