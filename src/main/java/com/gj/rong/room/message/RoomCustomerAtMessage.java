package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.room.RoomMsgManager;
import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import tv.zenlemex.core.util.JsonUtil;

/**
 * A group text message that can @ members: the @ entries are jumps of type "user" with the uid,
 * so a receiver finds out it was mentioned (RoomMsgManager.parseMsg).
 */
@MessageTag(value = "MF:ChatMentionMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RoomCustomerAtMessage extends MessageContent {

    /** msgInfo.type of a message pinned to the top of the room. */
    public static final int TYPE_TOP = 2;
    /**
     * msgInfo.type of an ordinary message that is not pinned.
     */
    public static final int TYPE_NORMAL = 1;

    @SerializedName("extra")
    public AtExtra extra;

    @SerializedName("content")
    public String content;

    @SerializedName("fromUserId")
    public String fromUserId;

    @SerializedName("toGroupId")
    public String toGroupId;

    public RoomCustomerAtMessage() {
    }

    /**
     * Decodes the JSON that encode writes. If JsonUtil gives null, every field stays null.
     */
    public RoomCustomerAtMessage(byte[] bytes) {
        RoomCustomerAtMessage m = JsonUtil.getInstance().fromJson(new String(bytes, StandardCharsets.UTF_8), RoomCustomerAtMessage.class);
        if (m != null) {
            extra = m.extra;
            content = m.content;
            fromUserId = m.fromUserId;
            toGroupId = m.toGroupId;
        }
    }

    /**
     * A text message from the current user to room roomId; isTop pins it. The sender's room
     * identity and levels come from RoomMsgManager.
     */
    public static RoomCustomerAtMessage obtain(String text, boolean isTop, String roomId) {
        RoomCustomerAtMessage msg = new RoomCustomerAtMessage();
        // Always the current user: obtain only builds messages this user sends.
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = roomId;
        msg.content = text;
        RoomMsgManager manager = RoomMsgManager.Companion.getInstance();
        // The owner flag, identity and VIP level are the ones RoomMsgManager holds now, read once
        // here.
        SimpleUserInfo user = SimpleUserInfo.createInfo(UserInfoConfig.getInstance(), manager.isOwner(roomId),
                manager.getIdentity(), manager.getVipLevel());
        user.mbId = manager.getMbId();
        user.familyFrame = manager.getFamilyFrame();
        user.familyMedal = manager.getFamilyMedald();
        AtMsgInfo info = new AtMsgInfo();
        info.msgType = "TxtMsg";
        info.contentType = "TxtMsg";
        info.content = text;
        info.type = isTop ? TYPE_TOP : TYPE_NORMAL;
        // obtain puts no @ entries here; the list is empty but never null.
        info.jumps = new ArrayList<>();
        msg.extra = new AtExtra();
        msg.extra.user = user;
        msg.extra.msgInfo = info;
        return msg;
    }

    public AtExtra getExtra() {
        return extra;
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        // The whole message as UTF-8 JSON. The bytes constructor reads this back, and the parcel
        // carries the same bytes.
        return JsonUtil.getInstance().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    protected RoomCustomerAtMessage(Parcel in) {
        // The bytes writeToParcel wrote, decoded as JSON.
        this(in.createByteArray());
    }

    public static final Creator<RoomCustomerAtMessage> CREATOR = new Creator<RoomCustomerAtMessage>() {
        @Override
        public RoomCustomerAtMessage createFromParcel(Parcel p) {
            return new RoomCustomerAtMessage(p);
        }

        @Override
        public RoomCustomerAtMessage[] newArray(int size) {
            return new RoomCustomerAtMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the JSON from encode, so the parcel and the message body use one format.
        dest.writeByteArray(encode());
    }

    /** The sender, the text with its @ entries, and the @-ed uid of a welcome. */
    public static class AtExtra {
        @SerializedName("user")
        public SimpleUserInfo user;

        @SerializedName("msgInfo")
        public AtMsgInfo msgInfo;

        @SerializedName("atUid")
        public String atUid;
    }

    /**
     * The body of the text: its kind, the text or image, the pin type and the @ entries.
     */
    public static class AtMsgInfo {
        /** TxtMsg for text */
        @SerializedName("msgType")
        public String msgType;

        /** TxtMsg, WelMsg (welcome), ImgMsg ... */
        @SerializedName("contentType")
        public String contentType;

        @SerializedName("content")
        public String content;

        @SerializedName("imageUri")
        public String imageUri;

        /** TYPE_TOP or TYPE_NORMAL */
        @SerializedName("type")
        public int type;

        /** The clickable parts: the @-ed users among them. */
        @SerializedName("jumps")
        public List<MessageJumpInfo> jumps;
    }
}
