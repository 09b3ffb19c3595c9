package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.model.ChatInfo;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The other user's profile card in a private chat; made on the device, never stored or sent.
 * Encoded as the JSON of its CustomUserInfoExtra.
 */
@MessageTag(value = "MF:UserInfoMsg", flag = MessageTag.NONE)
public class CustomUserInfoMessage extends MessageContent {

    private static final Gson GSON = new Gson();

    private final CustomUserInfoExtra extra;

    public CustomUserInfoMessage(byte[] data) {
        CustomUserInfoExtra parsed = GSON.fromJson(new String(data, StandardCharsets.UTF_8), CustomUserInfoExtra.class);
        // Empty input makes Gson return null. The empty extra used instead has null strings and
        // gender 0, which is neither 1 nor 2.
        extra = parsed != null ? parsed : new CustomUserInfoExtra();
    }

    private CustomUserInfoMessage(CustomUserInfoExtra extra) {
        this.extra = extra;
    }

    /** The card of the chat's other user as the chat info describes them. */
    public static CustomUserInfoMessage obtain(ChatInfo info) {
        CustomUserInfoExtra e = new CustomUserInfoExtra();
        // info.user must not be null, or the field reads below throw NullPointerException.
        ChatInfo.User u = info.user;
        // Fields are copied one by one. A field added to CustomUserInfoExtra stays at its default
        // unless it is also copied here.
        e.userId = u.id;
        e.nickname = u.nickname;
        e.avatar = u.avatar;
        e.gender = u.gender;
        e.age = u.age;
        e.isAuth = u.isAuth;
        e.realNameStatus = u.realNameStatus;
        e.isNewOne = u.isNewOne;
        e.hideLocation = u.hideLocation;
        e.job = u.job;
        e.height = u.height;
        e.weight = u.weight;
        e.location = u.location;
        return new CustomUserInfoMessage(e);
    }

    public CustomUserInfoExtra getExtra() {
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
        // The parcel holds the encode bytes, and createFromParcel decodes them with the byte
        // constructor.
        dest.writeByteArray(encode());
    }

    public static final Creator<CustomUserInfoMessage> CREATOR = new Creator<CustomUserInfoMessage>() {
        @Override
        public CustomUserInfoMessage createFromParcel(Parcel source) {
            return new CustomUserInfoMessage(source.createByteArray());
        }

        @Override
        public CustomUserInfoMessage[] newArray(int size) {
            return new CustomUserInfoMessage[size];
        }
    };
}
