package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 群聊红包：总金币数、个数与祝福语
 */
public class RedPackageInfo implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    private String title;

    @SerializedName("amount")
    public long amount;

    @SerializedName("count")
    public int count;

    @SerializedName("text")
    public String text;

    /** The coins got when a share is opened. */
    public long coin;

    /** The sender's level after sending. */
    public int level;

    public RedPackageInfo() {
    }

    /** The packet's wish: the server's title, else the text of a packet built here. */
    public String getTitle() {
        return title != null ? title : text;
    }

    /**
     * coin and level are not in the parcel, so a copy read from a Parcel has 0 for both.
     */
    protected RedPackageInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        amount = in.readLong();
        count = in.readInt();
        text = in.readString();
    }

    public static final Creator<RedPackageInfo> CREATOR = new Creator<RedPackageInfo>() {
        @Override
        public RedPackageInfo createFromParcel(Parcel p) {
            return new RedPackageInfo(p);
        }

        @Override
        public RedPackageInfo[] newArray(int size) {
            return new RedPackageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads. coin and level are left out.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeLong(amount);
        dest.writeInt(count);
        dest.writeString(text);
    }
}
