package com.gj.rong.message;

import android.os.Parcel;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** The other user's latest dynamic, put into the chat on opening it. Encoded as the JSON of its extra. */
@MessageTag(value = "MF:DynamicMsg", flag = MessageTag.ISPERSISTED)
public class CustomDynamicMessage extends MessageContent {

    private static final Gson GSON = new Gson();

    private final CustomDynamicExtra extra;

    public CustomDynamicMessage(byte[] data) {
        CustomDynamicExtra parsed = GSON.fromJson(new String(data, StandardCharsets.UTF_8), CustomDynamicExtra.class);
        // Empty input makes Gson return null. It becomes an empty extra with zero ids and null
        // text, so getExtra never returns null from here.
        extra = parsed != null ? parsed : new CustomDynamicExtra();
    }

    private CustomDynamicMessage(CustomDynamicExtra extra) {
        this.extra = extra;
    }

    public static CustomDynamicMessage obtainDynamic(CustomDynamicExtra extra) {
        // The extra is kept, not copied, so any later change to it shows up in this message and in
        // its encoding.
        return new CustomDynamicMessage(extra);
    }

    public CustomDynamicExtra getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        return GSON.toJson(extra).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries the same JSON bytes as encode, and createFromParcel decodes them
        // again.
        dest.writeByteArray(encode());
    }

    public static final Creator<CustomDynamicMessage> CREATOR = new Creator<CustomDynamicMessage>() {
        @Override
        public CustomDynamicMessage createFromParcel(Parcel source) {
            return new CustomDynamicMessage(source.createByteArray());
        }

        @Override
        public CustomDynamicMessage[] newArray(int size) {
            return new CustomDynamicMessage[size];
        }
    };
}
