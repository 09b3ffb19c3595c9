package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊消息正文：msgType 1 图片或红包、3 礼物；contentType 为 TxtMsg / ImgMsg / EmoMsg
 */
public class RoomMessageInfo implements Parcelable {

    /**
     * Read as the message kind; getShowContent does not check it, only contentType and imageUrl.
     */
    @SerializedName("msgType")
    public int msgType;

    @SerializedName("content")
    public String content;

    @SerializedName("contentType")
    public String contentType;

    @SerializedName("imageUrl")
    public String imageUrl;

    /** 被 @ 的人 */
    @SerializedName("atUsers")
    public List<SimpleUserInfo> atUsers;

    /** Parts of the text that jump somewhere when tapped. */
    @SerializedName("jumps")
    public List<com.gj.rong.message.MessageJumpInfo> jumps;

    public RoomMessageInfo() {
    }

    public int getType() {
        return msgType;
    }

    public String getImageUri() {
        return imageUrl;
    }

    public List<com.gj.rong.message.MessageJumpInfo> getJumps() {
        return jumps;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: msgType, content, contentType,
     * imageUrl, then atUsers.
     */
    protected RoomMessageInfo(Parcel in) {
        msgType = in.readInt();
        content = in.readString();
        contentType = in.readString();
        imageUrl = in.readString();
        atUsers = in.createTypedArrayList(SimpleUserInfo.CREATOR);
    }

    /** 会话列表里显示的内容：图片显示 [图片]，否则为文字 */
    public String getShowContent() {
        // Any non-empty imageUrl shows "[图片]", even when contentType is TxtMsg.
        if ("ImgMsg".equals(contentType) || "EmoMsg".equals(contentType) || !TextUtils.isEmpty(imageUrl)) {
            return "[图片]";
        }
        return content == null ? "" : content;
    }

    public static final Creator<RoomMessageInfo> CREATOR = new Creator<RoomMessageInfo>() {
        @Override
        public RoomMessageInfo createFromParcel(Parcel p) {
            return new RoomMessageInfo(p);
        }

        @Override
        public RoomMessageInfo[] newArray(int size) {
            return new RoomMessageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgType);
        dest.writeString(content);
        dest.writeString(contentType);
        dest.writeString(imageUrl);
        // A null list is written as empty, so after parcelling atUsers reads back as an empty
        // list, never null.
        dest.writeTypedList(atUsers == null ? new ArrayList<>() : atUsers);
    }
}
