package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.model.CustomExtra;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A notice line in a private conversation (tips, warnings, call hints). Encoded as JSON
 * {"type", "content", "extra"}; stored but not counted as unread.
 */
@MessageTag(value = "MF:CustomNotifMsg", flag = MessageTag.ISPERSISTED)
public class CustomNotifMessage extends MessageContent {

    /** A plain notice. */
    public static final String TYPE_NONE = "none";
    /** A notice leading to recharge. */
    public static final String TYPE_BILK_TIPS = "bilkTips";
    /** A notice leading to recharge, shown when a text message could not be paid for. */
    public static final String TYPE_BILK_TIPS_2 = "bilkTips2";
    /** A missed or cancelled call; callType 0 video, 1 audio. */
    public static final String TYPE_HISTORY_CALL_TIPS = "historyCallTips";
    /** A notice leading to the recharge tasks. */
    public static final String TYPE_RECHARGE_TASK = "rechargeTask";

    private static final Gson GSON = new Gson();

    private static final class Body {
        String type;
        String content;
        int callType;
        CustomExtra extra;
    }

    private final Body body;

    public CustomNotifMessage(byte[] data) {
        Body parsed = GSON.fromJson(new String(data, StandardCharsets.UTF_8), Body.class);
        // Empty input makes Gson return null. The empty Body that replaces it has a null type and
        // content, and callType 0, which is the video value.
        body = parsed != null ? parsed : new Body();
    }

    private CustomNotifMessage(String type, String content) {
        body = new Body();
        body.type = type;
        body.content = content;
        // Messages built here always carry a non-null extra. Ones decoded from bytes keep whatever
        // the JSON had, possibly null.
        body.extra = new CustomExtra();
    }

    public static CustomNotifMessage obtainNone(String content) {
        return new CustomNotifMessage(TYPE_NONE, content);
    }

    public static CustomNotifMessage obtainBilkTips(String content) {
        return new CustomNotifMessage(TYPE_BILK_TIPS, content);
    }

    public static CustomNotifMessage obtainBilkTips2(String content) {
        return new CustomNotifMessage(TYPE_BILK_TIPS_2, content);
    }

    public static CustomNotifMessage obtainHistoryCallTips(String content, int callType) {
        CustomNotifMessage m = new CustomNotifMessage(TYPE_HISTORY_CALL_TIPS, content);
        // callType is set only for call tips. Every other type encodes it as 0, since Gson writes
        // primitive fields even when they hold their default.
        m.body.callType = callType;
        return m;
    }

    /** A notice of a type the server names. */
    public static CustomNotifMessage obtainMsg(String type, String content) {
        // type is not checked against the TYPE_ constants, so an unknown string is stored exactly
        // as given.
        return new CustomNotifMessage(type, content);
    }

    public String getType() {
        return body.type;
    }

    public String getContent() {
        return body.content;
    }

    public int getCallType() {
        return body.callType;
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
        dest.writeByteArray(encode());
    }

    public static final Creator<CustomNotifMessage> CREATOR = new Creator<CustomNotifMessage>() {
        @Override
        public CustomNotifMessage createFromParcel(Parcel source) {
            return new CustomNotifMessage(source.createByteArray());
        }

        @Override
        public CustomNotifMessage[] newArray(int size) {
            return new CustomNotifMessage[size];
        }
    };

    /** A notice leading to the recharge tasks, for the user uid. */
    public static CustomNotifMessage obtainRechargeTask(String uid) {
        // The uid is stored in the content field, so for this type getContent returns the uid, not
        // display text.
        return new CustomNotifMessage(TYPE_RECHARGE_TASK, uid);
    }
}
