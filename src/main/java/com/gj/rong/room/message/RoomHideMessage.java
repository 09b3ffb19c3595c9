package com.gj.rong.room.message;

import android.os.Parcel;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** A message the room never shows ("MF:ChatHideMsg"): it only carries an event for the clients (extra). */
@MessageTag(value = "MF:ChatHideMsg", flag = MessageTag.ISPERSISTED)
public class RoomHideMessage extends MessageContent {

    /**
     * One shared instance; Gson can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    public String content;
    public RoomHideExtra extra;

    public RoomHideMessage() {
    }

    public RoomHideMessage(byte[] bytes) {
        // If fromJson gives null, content and extra stay null.
        RoomHideMessage m = GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), RoomHideMessage.class);
        if (m != null) {
            content = m.content;
            extra = m.extra;
        }
    }

    /** A hidden message with the text content. */
    public static RoomHideMessage obtain(String content) {
        RoomHideMessage message = new RoomHideMessage();
        message.content = content;
        // The text goes both at the top level and in extra.content.
        message.extra = new RoomHideExtra();
        message.extra.content = content;
        return message;
    }

    @Override
    public byte[] encode() {
        // Gson leaves out static fields, so GSON itself is not part of the JSON.
        return GSON.toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<RoomHideMessage> CREATOR = new Creator<RoomHideMessage>() {
        @Override
        public RoomHideMessage createFromParcel(Parcel p) {
            // Reads the bytes writeToParcel wrote, decoded as the same JSON.
            return new RoomHideMessage(p.createByteArray());
        }

        @Override
        public RoomHideMessage[] newArray(int size) {
            return new RoomHideMessage[size];
        }
    };
}
