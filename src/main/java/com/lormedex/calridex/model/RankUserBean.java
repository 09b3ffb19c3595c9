package com.lormedex.calridex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user on a ranking: who, the counted value (winCount: coins given or received; hot_count for
 * hot rankings) and the level icons.
 */
public class RankUserBean implements Parcelable {

    public String userId;
    public String nickname;
    public String headPic;
    public long winCount;
    public long hot_count;
    public int level;
    public int moderatorLevel;

    public RankUserBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, two longs, two ints. A new
     * field must go at the same place in both methods, or every later field is read wrong.
     */
    protected RankUserBean(Parcel in) {
        userId = in.readString();
        nickname = in.readString();
        headPic = in.readString();
        winCount = in.readLong();
        hot_count = in.readLong();
        level = in.readInt();
        moderatorLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(headPic);
        dest.writeLong(winCount);
        dest.writeLong(hot_count);
        dest.writeInt(level);
        dest.writeInt(moderatorLevel);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Needed by Parcelable to rebuild the bean, and arrays of it, from a Parcel.
     */
    public static final Creator<RankUserBean> CREATOR = new Creator<RankUserBean>() {
        @Override
        public RankUserBean createFromParcel(Parcel in) {
            return new RankUserBean(in);
        }

        @Override
        public RankUserBean[] newArray(int size) {
            return new RankUserBean[size];
        }
    };
}
