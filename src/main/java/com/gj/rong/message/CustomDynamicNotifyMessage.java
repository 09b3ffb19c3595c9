package com.gj.rong.message;

import android.os.Parcel;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** A notice about a dynamic (a like or a comment). Encoded as the JSON of its extra. */
@MessageTag(value = "MF:DynamicNotifyMsg", flag = MessageTag.ISPERSISTED)
public class CustomDynamicNotifyMessage extends MessageContent {

    private static final Gson GSON = new Gson();

    private final CustomDynamicExtra extra;

    public CustomDynamicNotifyMessage(byte[] data) {
        CustomDynamicExtra parsed = GSON.fromJson(new String(data, StandardCharsets.UTF_8), CustomDynamicExtra.class);
        // Empty input makes Gson return null. An empty extra with zero ids and null text is used
        // in its place.
        extra = parsed != null ? parsed : new CustomDynamicExtra();
    }

    private CustomDynamicNotifyMessage(CustomDynamicExtra extra) {
        this.extra = extra;
    }

    public CustomDynamicExtra getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        // The whole extra is encoded, so every field of CustomDynamicExtra goes into the JSON,
        // version included.
        return GSON.toJson(extra).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds the encode bytes, and createFromParcel reads them back through the byte
        // constructor.
        dest.writeByteArray(encode());
    }

    public static final Creator<CustomDynamicNotifyMessage> CREATOR = new Creator<CustomDynamicNotifyMessage>() {
        @Override
        public CustomDynamicNotifyMessage createFromParcel(Parcel source) {
            return new CustomDynamicNotifyMessage(source.createByteArray());
        }

        @Override
        public CustomDynamicNotifyMessage[] newArray(int size) {
            return new CustomDynamicNotifyMessage[size];
        }
    };
}
