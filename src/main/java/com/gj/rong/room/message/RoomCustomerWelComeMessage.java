package com.gj.rong.room.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/** A welcome to a member who came into the room ("MF:ChatWelMsg"): the same JSON body as RoomCustomerMessage. */
@MessageTag(value = "MF:ChatWelMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RoomCustomerWelComeMessage extends RoomCustomerMessage {

    public RoomCustomerWelComeMessage() {
    }

    /**
     * Same JSON body as RoomCustomerMessage; only the tag differs, and it is counted as unread.
     */
    public RoomCustomerWelComeMessage(byte[] bytes) {
        super(bytes);
    }

    protected RoomCustomerWelComeMessage(Parcel in) {
        super(in);
    }

    /**
     * Its own CREATOR, so reading from a Parcel gives this class and not RoomCustomerMessage.
     */
    public static final Creator<RoomCustomerWelComeMessage> CREATOR = new Creator<RoomCustomerWelComeMessage>() {
        @Override
        public RoomCustomerWelComeMessage createFromParcel(Parcel p) {
            return new RoomCustomerWelComeMessage(p);
        }

        @Override
        public RoomCustomerWelComeMessage[] newArray(int size) {
            return new RoomCustomerWelComeMessage[size];
        }
    };
}
