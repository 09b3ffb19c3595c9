package com.gj.rong.room.message;

import android.os.Parcel;

import com.gj.basemodule.model.UserInfoConfig;

import io.rong.imlib.MessageTag;

/**
 * A group message of lower weight than RoomCustomerMessage: the same JSON body, stored but not
 * counted as unread (e.g. the "I went live" share inserted into the family group).
 */
@MessageTag(value = "MF:ChatCommonMsg", flag = MessageTag.ISPERSISTED)
public class RoomCustomerLowMessage extends RoomCustomerMessage {

    public RoomCustomerLowMessage() {
    }

    /**
     * The same JSON as RoomCustomerMessage; only the tag and its flags differ.
     */
    public RoomCustomerLowMessage(byte[] bytes) {
        super(bytes);
    }

    protected RoomCustomerLowMessage(Parcel in) {
        super(in);
    }

    public static final Creator<RoomCustomerLowMessage> CREATOR = new Creator<RoomCustomerLowMessage>() {
        @Override
        public RoomCustomerLowMessage createFromParcel(Parcel p) {
            return new RoomCustomerLowMessage(p);
        }

        @Override
        public RoomCustomerLowMessage[] newArray(int size) {
            return new RoomCustomerLowMessage[size];
        }
    };

    /**
     * A share of live room rid to group groupId, sent by userInfo.
     *
     * @param liveType 1 an anchor went live, 2 a user went live
     * @param content  the text shown for it; may be null
     * @param jumpKey  where a tap leads ("room": the live room)
     */
    public static RoomCustomerMessage obtainOpenLiveMsg(String groupId, SimpleUserInfo userInfo, String rid,
                                                        int liveType, String content, String jumpKey) {
        // Built as this class so the share is stored but not counted as unread; callers get it as
        // a RoomCustomerMessage.
        RoomCustomerLowMessage msg = new RoomCustomerLowMessage();
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = groupId;
        // A null content goes as "" on the message, while info.content below keeps the null.
        msg.content = content == null ? "" : content;

        RoomMessageInfo info = new RoomMessageInfo();
        info.contentType = "TxtMsg";
        info.content = content;

        // liveType and jumpKey are copied as given; e.g. liveType 1 and jumpKey "room" open the
        // anchor's live room.
        OpenLiveInfo openLiveInfo = new OpenLiveInfo();
        openLiveInfo.rid = rid;
        openLiveInfo.liveType = liveType;
        openLiveInfo.jumpKey = jumpKey;

        RoomCustomExtra extra = new RoomCustomExtra();
        extra.userInfo = userInfo;
        extra.messageInfo = info;
        extra.openLiveInfo = openLiveInfo;
        msg.extra = extra;
        return msg;
    }
}
