package com.gj.rong.message;

import android.os.Parcel;

import com.gj.basemodule.utils.TimeFormatter;
import com.gj.rong.R;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.model.MsgUserInfo;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * The app's own private-chat message: call records and gifts. Encoded as JSON
 * {"type", "content", "extra", "user", "gift"}.
 */
@MessageTag(value = "MF:CustomerMsg", flag = MessageTag.ISCOUNTED)
public class CustomerMessage extends MessageContent {

    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_VIDEO_DATE = "videoDate";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_GIFT = "gift";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_VOICE = "voice";

    /**
     * One shared Gson for encode and decode. It leaves null fields out when writing and skips
     * transient fields such as voiceCompanion.
     */
    private static final Gson GSON = new Gson();

    /** The JSON form. */
    private static final class Body {
        String type;
        String content;
        CustomExtra extra;
        MsgUserInfo user;
        GiftInfo gift;
    }

    /**
     * Never null. A received message may lack extra, user or gift, but a message built here always
     * has an extra.
     */
    private final Body body;

    public CustomerMessage(byte[] data) {
        // The bytes are read as UTF-8 to match encode(). Gson gives null for empty input, which
        // becomes an empty body; malformed JSON throws instead.
        Body parsed = GSON.fromJson(new String(data, StandardCharsets.UTF_8), Body.class);
        body = parsed != null ? parsed : new Body();
    }

    private CustomerMessage(String type) {
        body = new Body();
        body.type = type;
        // Every factory writes into extra at once, so it must exist before they run.
        body.extra = new CustomExtra();
    }

    /** A speed-dating video call record. */
    public static CustomerMessage obtainVideoMsg(int duration, boolean videoDate, long startTime, long endTime) {
        // Both kinds get the video call text in setCall; only TYPE_AUDIO picks the audio text.
        CustomerMessage m = new CustomerMessage(videoDate ? TYPE_VIDEO_DATE : TYPE_VIDEO);
        m.setCall(duration, startTime, endTime);
        return m;
    }

    /** A video call record with the intimacy the call brought. */
    public static CustomerMessage obtainVideo(int duration, int intimacy, boolean updateIntimacy, String intimacyDesc,
                                              int intimacyTotal, long startTime, long endTime) {
        CustomerMessage m = new CustomerMessage(TYPE_VIDEO);
        m.setCall(duration, startTime, endTime);
        m.setIntimacy(intimacy, updateIntimacy, intimacyDesc, intimacyTotal);
        return m;
    }

    /** An audio call record with the intimacy the call brought. */
    public static CustomerMessage obtainAudio(int duration, int intimacy, boolean updateIntimacy, String intimacyDesc,
                                              int intimacyTotal, long startTime, long endTime) {
        CustomerMessage m = new CustomerMessage(TYPE_AUDIO);
        m.setCall(duration, startTime, endTime);
        m.setIntimacy(intimacy, updateIntimacy, intimacyDesc, intimacyTotal);
        return m;
    }

    /** A gift sent to msgInfo's target; without a text of its own it reads "Sent name xcount". */
    public static CustomerMessage obtainGift(GiftInfo gift, GiftMsgInfo msgInfo) {
        CustomerMessage m = new CustomerMessage(TYPE_GIFT);
        // Gift parts go under both names because isGift reads giftInfo and giftMsg, while
        // isGreetGiftMessage reads gift.
        m.body.gift = gift;
        m.body.extra.giftInfo = gift;
        m.body.extra.gift = gift;
        m.body.extra.giftMsgInfo = msgInfo;
        m.body.extra.giftMsg = msgInfo;
        m.body.extra.data = new CustomExtra.Data();
        // msgInfo and gift must not be null here.
        m.body.extra.data.receiverId = msgInfo.toUserId;
        // msgInfo is stored by reference, so setting its content here still reaches the message;
        // it also changes the caller's object. E.g. name "Rose" with count "3" gives send_out +
        // "Rose x3".
        if (msgInfo.content == null) {
            msgInfo.content = AppContextUtil.getString(R.string.send_out) + gift.name + " x" + gift.count;
        }
        return m;
    }

    /** A text the server turned into a custom message (with its gift, bubble and replies). */
    public static CustomerMessage obtainText(GiftInfo gift, GiftMsgInfo msgInfo, java.util.List<com.gj.rong.model.ReplyMsgInfo> replies) {
        CustomerMessage m = new CustomerMessage(TYPE_TEXT);
        m.body.gift = gift;
        m.body.extra.giftInfo = gift;
        m.body.extra.msgInfo = msgInfo;
        m.body.extra.replyMsgs = replies;
        // A null msgInfo leaves the content null.
        m.body.content = msgInfo != null ? msgInfo.content : null;
        return m;
    }

    /** A voice message of duration seconds recorded into localFilePath. */
    public static CustomerMessage obtainVoice(String content, long duration, String localFilePath, int vipLevel, int mbId) {
        CustomerMessage m = new CustomerMessage(TYPE_VOICE);
        m.body.content = content;
        GiftMsgInfo info = GiftMsgInfo.create();
        info.isVoice = true;
        // Whole seconds as text, e.g. 7 becomes "7".
        info.voiceDuration = String.valueOf(duration);
        info.voiceLocalPath = localFilePath;
        info.audioPath = localFilePath;
        info.vipLevel = vipLevel;
        info.mbId = mbId;
        m.body.extra.msgInfo = info;
        return m;
    }

    public String getContent() {
        return body.content;
    }

    /** The sender shown with the message. */
    public void setUser(MsgUserInfo user) {
        body.user = user;
    }

    /** A call record's text is its kind and length, e.g. "[Video call] 1:05". */
    private void setCall(int duration, long startTime, long endTime) {
        // Reads body.type, so the type must be set before this runs.
        body.content = AppContextUtil.getString(TYPE_AUDIO.equals(body.type) ? R.string.call_record_audio : R.string.call_record_video,
                TimeFormatter.formatSeconds(duration));
        body.extra.duration = duration;
        body.extra.startTime = startTime;
        body.extra.endTime = endTime;
    }

    private void setIntimacy(int intimacy, boolean updateIntimacy, String intimacyDesc, int intimacyTotal) {
        body.extra.intimacy = intimacy;
        body.extra.updateIntimacy = updateIntimacy;
        body.extra.intimacyDesc = intimacyDesc;
        body.extra.intimacyTotal = intimacyTotal;
    }

    public String getType() {
        return body.type;
    }

    public CustomExtra getExtra() {
        return body.extra;
    }

    /** The sender shown with the message, if it carries one. */
    public MsgUserInfo getUser() {
        return body.user;
    }

    @Override
    public byte[] encode() {
        // Null fields are left out of the JSON, so a decoded copy has them null again.
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON form travels; createFromParcel decodes it with the byte constructor, so
        // transient fields are lost.
        dest.writeByteArray(encode());
    }

    public static final Creator<CustomerMessage> CREATOR = new Creator<CustomerMessage>() {
        @Override
        public CustomerMessage createFromParcel(Parcel source) {
            return new CustomerMessage(source.createByteArray());
        }

        @Override
        public CustomerMessage[] newArray(int size) {
            return new CustomerMessage[size];
        }
    };
}
