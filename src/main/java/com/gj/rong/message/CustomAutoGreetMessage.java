package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.model.CustomExtra;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A greeting sent automatically on the user's behalf. Encoded as JSON {"content", "extra"}.
 */
@MessageTag(value = "MF:AutoGreetMsg", flag = MessageTag.ISCOUNTED)
public class CustomAutoGreetMessage extends MessageContent {

    /**
     * One Gson is shared by all instances, which works because Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    private static final class Body {
        String content;
        CustomExtra extra;
    }

    private final Body body;

    public CustomAutoGreetMessage(byte[] data) {
        Body parsed = GSON.fromJson(new String(data, StandardCharsets.UTF_8), Body.class);
        // Gson returns null for empty input. The empty Body keeps the getters from throwing, and
        // they return null content and extra.
        body = parsed != null ? parsed : new Body();
    }

    public String getContent() {
        return body.content;
    }

    public CustomExtra getExtra() {
        return body.extra;
    }

    @Override
    public byte[] encode() {
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries the same JSON bytes as encode, so createFromParcel rebuilds the
        // message through the byte constructor.
        dest.writeByteArray(encode());
    }

    public static final Creator<CustomAutoGreetMessage> CREATOR = new Creator<CustomAutoGreetMessage>() {
        @Override
        public CustomAutoGreetMessage createFromParcel(Parcel source) {
            return new CustomAutoGreetMessage(source.createByteArray());
        }

        @Override
        public CustomAutoGreetMessage[] newArray(int size) {
            return new CustomAutoGreetMessage[size];
        }
    };
}
