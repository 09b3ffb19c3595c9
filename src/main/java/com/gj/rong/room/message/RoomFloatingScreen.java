package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 礼物飘屏：大额礼物在直播间顶部飘过的一行文字
 */
public class RoomFloatingScreen implements Parcelable {

    @SerializedName("content")
    public String content;

    public RoomFloatingScreen() {
    }

    /**
     * content is the only field parceled, and it may be null.
     */
    protected RoomFloatingScreen(Parcel in) {
        content = in.readString();
    }

    public static final Creator<RoomFloatingScreen> CREATOR = new Creator<RoomFloatingScreen>() {
        @Override
        public RoomFloatingScreen createFromParcel(Parcel p) {
            return new RoomFloatingScreen(p);
        }

        @Override
        public RoomFloatingScreen[] newArray(int size) {
            return new RoomFloatingScreen[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same single field the Parcel constructor reads.
        dest.writeString(content);
    }

    @Override
    public String toString() {
        return "RoomFloatingScreen{content='" + content + "'}";
    }
}
