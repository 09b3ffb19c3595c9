package com.gj.rong.room.message;

import android.os.Parcel;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** A notice in a room ("MF:ChatNotice"), shown centred: the content, and what it is about in extra. */
@MessageTag(value = "MF:ChatNotice", flag = MessageTag.ISPERSISTED)
public class RoomNotifyMessage extends MessageContent {

    private static final Gson GSON = new Gson();

    public String content;
    public RoomNotifyExtra extra;

    public RoomNotifyMessage() {
    }

    /**
     * The bytes are the UTF-8 JSON that encode() writes. If Gson yields null, both fields stay
     * null. Malformed JSON makes Gson throw.
     */
    public RoomNotifyMessage(byte[] bytes) {
        RoomNotifyMessage m = GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), RoomNotifyMessage.class);
        if (m != null) {
            content = m.content;
            extra = m.extra;
        }
    }

    /** A plain notice with the text content. */
    public static RoomNotifyMessage obtain(String content) {
        RoomNotifyMessage message = new RoomNotifyMessage();
        message.content = content;
        // type stays 0, so the notice falls to the "content is shown" case, and extra.content
        // carries the same text.
        message.extra = new RoomNotifyExtra();
        message.extra.content = content;
        return message;
    }

    @Override
    public byte[] encode() {
        // Gson writes only the instance fields content and extra. The static GSON is not
        // serialised.
        return GSON.toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries the same JSON bytes, and CREATOR decodes them through the byte[]
        // constructor.
        dest.writeByteArray(encode());
    }

    public static final Creator<RoomNotifyMessage> CREATOR = new Creator<RoomNotifyMessage>() {
        @Override
        public RoomNotifyMessage createFromParcel(Parcel p) {
            return new RoomNotifyMessage(p.createByteArray());
        }

        @Override
        public RoomNotifyMessage[] newArray(int size) {
            return new RoomNotifyMessage[size];
        }
    };
}
