/*
 * Defines a RongCloud custom message for room chat that carries the sender id, the target group
 * id, an optional text body and a RoomCustomExtra payload that says what kind of message it is.
 * Static factories fill the payload for animation, gift, red-package and image messages, mostly
 * from the current user's data in UserInfoConfig and RoomMsgManager. encode() expands emotion
 * codes in content and then turns the object into UTF-8 JSON, and the byte[] constructor reverses
 * that. The Parcel constructor and writeToParcel move the same four fields in a fixed order.
 * getConversationShow and the is*Msg checks read the payload to classify a message and build its
 * one-line conversation preview.
 */
package com.gj.rong.room.message;

import android.graphics.Color;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.ResourceIds;
import com.gj.rong.room.RoomMsgManager;
import com.google.gson.annotations.SerializedName;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.JsonUtil;
import tv.zenlemex.core.util.ResUtil;

/**
 * The tag value names this content type on the wire, so sender and receiver must register the same
 * string. ISPERSISTED stores received messages locally, and ISCOUNTED includes them in unread
 * counts.
 */
@MessageTag(value = "MF:ChatMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RoomCustomerMessage extends MessageContent {

    /**
     * Payload that decides the message kind. The factories set userInfo and messageInfo and,
     * depending on the kind, giftInfo, redPackageInfo, animation or receiverInfo. The is*Msg
     * checks also read openLiveInfo.
     */
    @SerializedName("extra")
    protected RoomCustomExtra extra;

    /**
     * Text body that encode() rewrites by expanding [/uXXXX] codes. Three factories set it to an
     * empty string; obtainTimImageMsg leaves it null.
     */
    protected String content;

    @SerializedName("fromUserId")
    public String fromUserId; //发送者ID

    @SerializedName("toGroupId")
    public String toGroupId; //接收群聊ID

    public RoomCustomerMessage() {

    }

    /**
     * 创建带动画的消息.
     */
    public static RoomCustomerMessage obtainRoomGameGifMsg(String groupId, RoomMessageInfo info, RoomAnimation animation) {
        RoomCustomerMessage msg = new RoomCustomerMessage();
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = groupId;
        msg.content = "";

        RoomCustomExtra extra = new RoomCustomExtra();

        // The sender snapshot is copied from the current profile at creation time, so later
        // profile changes do not alter a message that is already built.
        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        simpleUserInfo.age = UserInfoConfig.getInstance().getAge();
        simpleUserInfo.headPic = UserInfoConfig.getInstance().headPic;
        simpleUserInfo.nickname = UserInfoConfig.getInstance().nickname;
        simpleUserInfo.sex = UserInfoConfig.getInstance().sex;
        simpleUserInfo.userId = UserInfoConfig.getInstance().id;
        simpleUserInfo.identity = RoomMsgManager.Companion.getInstance().getIdentity();
        simpleUserInfo.vipLevel = RoomMsgManager.Companion.getInstance().getVipLevel();
        simpleUserInfo.mbId = RoomMsgManager.Companion.getInstance().getMbId();
        simpleUserInfo.familyFrame = RoomMsgManager.Companion.getInstance().getFamilyFrame();
        simpleUserInfo.familyMedal = RoomMsgManager.Companion.getInstance().getFamilyMedald();
        extra.userInfo = simpleUserInfo;
        extra.messageInfo = info; //RoomMessageInfo
        extra.animation = animation; //动画

        msg.extra = extra;

        return msg;
    }


    /**
     * 创建礼物消息.
     */
    public static RoomCustomerMessage obtainGiftMsg(String groupId, RoomGiftInfo giftInfo, SimpleUserInfo sendUserInfo, SimpleUserInfo receiverUserInfo) {
        RoomCustomerMessage msg = new RoomCustomerMessage();
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = groupId;
        msg.content = "";

        RoomCustomExtra extra = new RoomCustomExtra();

        // Here the caller supplies the sender snapshot, while fromUserId still comes from
        // UserInfoConfig. msgType 3 together with a non-null giftInfo is exactly what isGiftMsg
        // requires.
        SimpleUserInfo userInfo = sendUserInfo;
        RoomMessageInfo info = new RoomMessageInfo();
        info.msgType = 3; //礼物

        extra.userInfo = userInfo;
        extra.messageInfo = info; //RoomMessageInfo
        extra.giftInfo = giftInfo; //RoomGiftInfo
        extra.receiverInfo = receiverUserInfo;

        msg.extra = extra;

        return msg;
    }

    public static RoomCustomerMessage obtainRedPackageMsg(String groupId, SimpleUserInfo sendUserInfo, int redPackageSize, long amount, String text) {
        RoomCustomerMessage msg = new RoomCustomerMessage();
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = groupId;
        msg.content = "";

        RoomCustomExtra extra = new RoomCustomExtra();

        RoomMessageInfo info = new RoomMessageInfo();
        RedPackageInfo redPackageInfo = new RedPackageInfo();

        // msgType 1 is also used by image messages. isRedPackageMsg tells the two apart only by a
        // non-null redPackageInfo, so that object must be set for the preview to read as a red
        // package.
        info.msgType = 1; //发红包
        info.content = "";
        redPackageInfo.amount = amount;
        redPackageInfo.count = redPackageSize;
        redPackageInfo.text = text;
        extra.userInfo = sendUserInfo;
        extra.messageInfo = info; //RoomMessageInfo
        extra.redPackageInfo = redPackageInfo;

        msg.extra = extra;

        return msg;
    }

    /**
     * 创建图片消息.
     */
    public static RoomCustomerMessage obtainTimImageMsg(String path, String http) {
        // Only extra is filled here. fromUserId, toGroupId and content stay null, and the sender
        // is carried only in extra.userInfo.
        RoomCustomerMessage msg = new RoomCustomerMessage();

        RoomCustomExtra extra = new RoomCustomExtra();

        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        simpleUserInfo.age = UserInfoConfig.getInstance().getAge();
        simpleUserInfo.headPic = UserInfoConfig.getInstance().headPic;
        simpleUserInfo.nickname = UserInfoConfig.getInstance().nickname;
        simpleUserInfo.sex = UserInfoConfig.getInstance().sex;
        simpleUserInfo.userId = UserInfoConfig.getInstance().id;
        simpleUserInfo.identity = RoomMsgManager.Companion.getInstance().getIdentity();
        simpleUserInfo.vipLevel = RoomMsgManager.Companion.getInstance().getVipLevel();
        simpleUserInfo.mbId = RoomMsgManager.Companion.getInstance().getMbId();
        simpleUserInfo.familyFrame = RoomMsgManager.Companion.getInstance().getFamilyFrame();
        simpleUserInfo.familyMedal = RoomMsgManager.Companion.getInstance().getFamilyMedald();
        RoomMessageInfo info = new RoomMessageInfo();
        info.msgType = 1; //图片
        info.imageUrl = path;
        info.content = http;
        // A null or empty http marks a plain image (ImgMsg). Any other value marks an emotion
        // image (EmoMsg) and is also stored as the content. isImageMsg accepts both types.
        info.contentType = TextUtils.isEmpty(http) ? "ImgMsg" : "EmoMsg";

        extra.userInfo = simpleUserInfo;
        extra.messageInfo = info;

        msg.extra = extra;

        return msg;
    }

    /**
     * 读取实例.
     */
    public static final Creator<RoomCustomerMessage> CREATOR = new Creator<RoomCustomerMessage>() {
        @Override
        public RoomCustomerMessage createFromParcel(Parcel p) {
            return new RoomCustomerMessage(p);
        }

        @Override
        public RoomCustomerMessage[] newArray(int size) {
            return new RoomCustomerMessage[size];
        }
    };

    protected RoomCustomerMessage(Parcel in) {
        // The read order must match writeToParcel exactly: extra, content, fromUserId, then
        // toGroupId.
        this.extra = in.readParcelable(RoomCustomExtra.class.getClassLoader());
        this.content = in.readString();
        this.fromUserId = in.readString();
        this.toGroupId = in.readString();
    }

    @Override
    public byte[] encode() {
        // content is rewritten in place before serializing, so the object itself keeps the
        // converted text after encode. A null content is left as null, because the matcher rejects
        // null.
        if (content != null) {
            content = getEmotion(content);
        }
        // All four instance fields are serialized, and the resulting JSON is what the byte[]
        // constructor parses back.
        String jsonStr = JsonUtil.getInstance().toJson(this);
        try {
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Every Java platform must support UTF-8, so this null return is not reached in practice.
        return null;
    }

    // 把 [/uXXXX] 形式的表情编码替换成对应字符
    protected String getEmotion(String str) {
        // Matches one or more hex digits inside [/u...]. For example, "a[/u4F60]b" becomes "a",
        // then the character with code point 0x4F60, then "b". Code points above 0xFFFF become a
        // surrogate pair through Character.toChars, and text with no match comes back unchanged
        // through appendTail. A hex run too long for an int makes parseInt throw
        // NumberFormatException, and a value above 0x10FFFF makes toChars throw
        // IllegalArgumentException; neither is caught here, so the exception reaches encode().
        Pattern pt = Pattern.compile("\\[/u([0-9A-Fa-f]+)]");
        Matcher mc = pt.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (mc.find()) {
            mc.appendReplacement(sb, String.valueOf(Character.toChars(Integer.parseInt(mc.group(1), 16))));
        }
        mc.appendTail(sb);
        return sb.toString();
    }


    /**
     * 解析或json.
     */
    public RoomCustomerMessage(byte[] bytes) {
        try {
            // The JSON is parsed into a temporary instance whose four fields are then copied over,
            // because a constructor cannot replace this. On UnsupportedEncodingException every
            // field stays null.
            String jsonStr = new String(bytes, "UTF-8");

            RoomCustomerMessage message = JsonUtil.getInstance().fromJson(jsonStr, RoomCustomerMessage.class);


            this.content = message.content;
            this.extra = message.extra;
            this.fromUserId = message.fromUserId;
            this.toGroupId = message.toGroupId;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取消息内容实体类.
     */
    public RoomCustomExtra getExtra() {
        return extra;
    }

    /**
     * 获取消息内容.
     */
    public String getContent() {
        return content;
    }

    /**
     * Builds the conversation-list preview. When fromAccountId equals the current user's id, the
     * self-sent wording is used with no nickname prefix. Otherwise the sender's nickname from
     * extra.userInfo (empty if absent) comes first, followed by a full-width colon. Kinds are
     * tested in the order gift, image, red package, open live, then plain text, and the first
     * match wins.
     */
    public CharSequence getConversationShow(String groupId, String fromAccountId) {
        SpannableStringBuilder showMsg = new SpannableStringBuilder();
        // When the group has an unread @ message, a red "[有人@我]" prefix comes first.
        // INCLUSIVE_EXCLUSIVE keeps the colour from spreading to the text appended after it.
        if ( RoomMsgManager.Companion.getInstance().isHaveNoReadAtMsg(groupId)) {
            SpannableString ss = new SpannableString("[有人@我]");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FA5644"));
            ss.setSpan(colorSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            showMsg.append(ss);

        }
        if (android.text.TextUtils.equals(UserInfoConfig.getInstance().id, fromAccountId)) {//一样说明自己发送的
            Logger.d("TAG", "getConversationShow: ------己方发出------");
            if (isGiftMsg()) {
                showMsg.append("送出[" + getGiftName() + "]");
            } else if (isImageMsg()) {
                showMsg.append("[图片]");
            } else if (isRedPackageMsg()) {
                // The self-sent red-package line names the current user's own nickname. For
                // example, an amount of 100 gives "<nickname>派发了[100金币红包]".
                showMsg.append(UserInfoConfig.getInstance().nickname + "派发了[" + extra.redPackageInfo.amount + "金币红包]");
            } else if (isOpenLiveMsg()) {
                // A liveType other than 1 or 2 appends nothing, which leaves only the @ prefix, if
                // there is one.
                if (extra.openLiveInfo.liveType == 1) {
                    showMsg.append(ResUtil.getString(ResourceIds.StringIds.zb_open_live_preview_content));
                } else if (extra.openLiveInfo.liveType == 2) {
                    showMsg.append(ResUtil.getString(ResourceIds.StringIds.user_open_live_preview_content));
                }
            } else {
                showMsg.append(extra.messageInfo == null ? "" : extra.messageInfo.getShowContent());
            }
        } else {
            Logger.d("TAG", "getConversationShow: ------对方发出------");
            String nick = getNickname();
            if (isGiftMsg()) {
                // Example: nickname "A" and gift name "Rose" give "A：送出[Rose]".
                showMsg.append(nick + "：送出[" + getGiftName() + "]");
            } else if (isImageMsg()) {
                showMsg.append(nick + "：[图片]");
            } else if (isRedPackageMsg()) {
                showMsg.append(nick + "派发了[" + extra.redPackageInfo.amount + "金币红包]");
            } else if (isOpenLiveMsg()) {
                if (extra.openLiveInfo.liveType == 1) {
                    showMsg.append(nick + "：" + ResUtil.getString(ResourceIds.StringIds.zb_open_live_preview_content));
                } else if (extra.openLiveInfo.liveType == 2) {
                    showMsg.append(nick + "：" + ResUtil.getString(ResourceIds.StringIds.user_open_live_preview_content));
                }
            } else {
                // Plain text uses messageInfo.getShowContent(); when messageInfo is null the
                // result is just "A：" for nickname "A".
                showMsg.append(nick + "：").append(extra.messageInfo == null ? "" : extra.messageInfo.getShowContent());
            }
        }
        return showMsg;
    }

    private String getNickname() {
        if (extra != null && extra.userInfo != null && extra.userInfo.nickname != null) {
            return extra.userInfo.nickname;
        }
        return "";
    }

    /**
     * Decides by contentType alone, so ImgMsg and EmoMsg both count whatever msgType holds.
     * isImgMsg instead requires msgType 1 and a non-empty imageUrl.
     */
    private boolean isImageMsg() {
        if (extra != null && (extra.messageInfo != null && ("ImgMsg".equals(extra.messageInfo.contentType) || "EmoMsg".equals(extra.messageInfo.contentType)))) {
            return true;
        }
        return false;
    }

    /**
     * True only for text messages (TxtMsg) whose atUsers list has at least one entry.
     */
    public boolean isAtMsg() {
        if (extra != null && (extra.messageInfo != null && ("TxtMsg".equals(extra.messageInfo.contentType) && extra.messageInfo.atUsers != null && extra.messageInfo.atUsers.size() > 0))) {
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string when extra or giftInfo is missing, but returns null if giftName
     * itself is null.
     */
    public String getGiftName() {
        if (extra != null && extra.giftInfo != null) {
            return extra.giftInfo.giftName;
        }
        return "";
    }

    public boolean isGiftMsg() {
        if (extra != null && extra.messageInfo != null && extra.messageInfo.msgType == 3 && extra.giftInfo != null) {
            return true;
        }
        return false;
    }

    public boolean isImgMsg() {
        if (extra != null && extra.messageInfo != null && extra.messageInfo.msgType == 1 && extra.messageInfo.imageUrl != null && !extra.messageInfo.imageUrl.isEmpty()) {
            return true;
        }
        return false;
    }

    public boolean isRedPackageMsg() {
        if (extra != null && extra.messageInfo != null && extra.messageInfo.msgType == 1 && extra.redPackageInfo != null) {
            return true;
        }
        return false;
    }

    public boolean isOpenLiveMsg() {
        // Requires messageInfo as well as openLiveInfo; msgType is not checked.
        if (extra != null && extra.messageInfo != null && extra.openLiveInfo != null) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads.
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.content);
        dest.writeString(this.fromUserId);
        dest.writeString(this.toGroupId);
    }

    @Override
    public String toString() {
        return "RoomCustomerMessage{" +
                "extra=" + extra +
                ", content='" + content + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", toGroupId='" + toGroupId + '\'' +
                '}';
    }
}
