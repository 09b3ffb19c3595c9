package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 群聊自定义消息的附加内容：发送者、正文，以及礼物、红包、开播分享、动画等其一
 */
public class RoomCustomExtra implements Parcelable {

    @SerializedName("user")
    public SimpleUserInfo userInfo;

    @SerializedName("msgInfo")
    public RoomMessageInfo messageInfo;

    @SerializedName("animation")
    public RoomAnimation animation;

    @SerializedName("gift")
    public RoomGiftInfo giftInfo;

    @SerializedName("receiver")
    public SimpleUserInfo receiverInfo;

    @SerializedName("redPackage")
    public RedPackageInfo redPackageInfo;

    @SerializedName("liveShare")
    public OpenLiveInfo openLiveInfo;

    /** A GIF game's result picture (shown after the GIF has played once). */
    @SerializedName("gifGame")
    public GifGame gifGame;

    public RoomCustomExtra() {
    }

    public SimpleUserInfo getUser() {
        return userInfo;
    }

    public RoomMessageInfo getMsgInfo() {
        return messageInfo;
    }

    public RoomGiftInfo getGift() {
        return giftInfo;
    }

    public SimpleUserInfo getGiftUser() {
        return receiverInfo;
    }

    public RedPackageInfo getRedPackage() {
        return redPackageInfo;
    }

    public OpenLiveInfo getLiveShare() {
        return openLiveInfo;
    }

    public GifGame getGifGame() {
        return gifGame;
    }

    /**
     * Not Parcelable and not in the parcel, so gifGame is null after the extra goes through a
     * Parcel.
     */
    public static class GifGame {
        @SerializedName("url")
        public String url;
    }

    /**
     * Seven fields, in the order writeToParcel writes them. Each read uses that type's class
     * loader so the Parcel can find the class. A null written comes back null.
     */
    protected RoomCustomExtra(Parcel in) {
        userInfo = in.readParcelable(SimpleUserInfo.class.getClassLoader());
        messageInfo = in.readParcelable(RoomMessageInfo.class.getClassLoader());
        animation = in.readParcelable(RoomAnimation.class.getClassLoader());
        giftInfo = in.readParcelable(RoomGiftInfo.class.getClassLoader());
        receiverInfo = in.readParcelable(SimpleUserInfo.class.getClassLoader());
        redPackageInfo = in.readParcelable(RedPackageInfo.class.getClassLoader());
        openLiveInfo = in.readParcelable(OpenLiveInfo.class.getClassLoader());
    }

    public static final Creator<RoomCustomExtra> CREATOR = new Creator<RoomCustomExtra>() {
        @Override
        public RoomCustomExtra createFromParcel(Parcel p) {
            return new RoomCustomExtra(p);
        }

        @Override
        public RoomCustomExtra[] newArray(int size) {
            return new RoomCustomExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; a new field must be added to both at the
        // same place.
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(messageInfo, flags);
        dest.writeParcelable(animation, flags);
        dest.writeParcelable(giftInfo, flags);
        dest.writeParcelable(receiverInfo, flags);
        dest.writeParcelable(redPackageInfo, flags);
        dest.writeParcelable(openLiveInfo, flags);
    }

    @Override
    public String toString() {
        return "RoomCustomExtra{user=" + userInfo + ", msgInfo=" + messageInfo + ", gift=" + giftInfo
                + ", receiver=" + receiverInfo + ", liveShare=" + openLiveInfo + '}';
    }
}
