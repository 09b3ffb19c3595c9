/*
 * Describes a tap on a chat message or notice as a mutable bean: jumpType names the target page
 * with a RongConstants key, and the other public fields carry whatever that page needs, such as a
 * url, a user id, jump parameters, moment and comment ids, or gift details. Each constructor and
 * static factory fills only its own subset of fields. Every field left unset keeps its Java
 * default: null, 0 or false. The JumpType annotation lets lint check the jumpType values passed to
 * the annotated parameters at compile time.
 */
package com.gj.rong.bean;

import androidx.annotation.StringDef;

import com.gj.rong.constant.RongConstants;
import com.gj.rong.model.GiftMsgInfo;

public class ClickMessage {
    public String url;
    public String uid;
    public boolean isPrivate;
    public String jumpType;
    public String imgMessageUrl;
    public String jumpParam;
    public String jumpExtra;
    /**
     * Only commentMomentDetail sets commentId. Only commentMomentDetail and ofDynamic set
     * momentId, so the other paths leave both at 0.
     */
    public long momentId;
    public long commentId;

    public String messageText;
    public String clickTitle;
    public GiftMsgInfo giftInfo;
    public int giftCount;

    /**
     * Sets only jumpType. The static factories start from this constructor and then fill their own
     * fields.
     */
    public ClickMessage(@JumpType String jumpType) {
        this.jumpType = jumpType;
    }

    public ClickMessage(@JumpType String jumpType, String url, String uid, boolean isPrivate) {
        this.jumpType = jumpType;
        this.url = url;
        this.uid = uid;
        this.isPrivate = isPrivate;
    }

    public ClickMessage(String jumpType, String uid, String jumpParam, String jumpExtra) {
        this.uid = uid;
        this.jumpType = jumpType;
        this.jumpParam = jumpParam;
        this.jumpExtra = jumpExtra;
    }

    public ClickMessage(String jumpType, String uid, int giftCount, GiftMsgInfo giftInfo) {
        this.uid = uid;
        this.giftCount = giftCount;
        this.jumpType = jumpType;
        this.giftInfo = giftInfo;
    }

    /**
     * The moment id stays a string in jumpParam, and momentId stays 0. ofDynamic, by contrast,
     * sets both.
     */
    public static ClickMessage momentDetail(String uid, String momentId) {
        ClickMessage clickMessage = new ClickMessage(RongConstants.PageKeys.MOMENT_DETAIL);
        clickMessage.uid = uid;
        clickMessage.jumpParam = momentId;
        return clickMessage;
    }

    /**
     * The first long is stored in momentId, the second long in commentId, and the string in
     * jumpParam. uid is left null.
     */
    public static ClickMessage commentMomentDetail(long uid, long momentId, String commentId) {
        ClickMessage clickMessage = new ClickMessage(RongConstants.PageKeys.COMMENT_MOMENT_DETAIL);
        clickMessage.momentId = uid;
        clickMessage.commentId = momentId;
        clickMessage.jumpParam = commentId;
        return clickMessage;
    }

    @Override
    public String toString() {
        // Only url, uid, isPrivate, jumpType and imgMessageUrl are printed. The jump parameters,
        // ids, text and gift fields do not appear.
        return "ClickMessage{" +
                "url='" + url + '\'' +
                ", uid='" + uid + '\'' +
                ", isPrivate=" + isPrivate +
                ", jumpType='" + jumpType + '\'' +
                ", imgMessageUrl='" + imgMessageUrl + '\'' +
                '}';
    }

    @StringDef({
            RongConstants.PageKeys.PRIVATE, RongConstants.PageKeys.VIP_CENTER, RongConstants.PageKeys.USER, RongConstants.PageKeys.PERSONAL_DRESS, RongConstants.PageKeys.MOUNT,
            RongConstants.PageKeys.ROOM, RongConstants.PageKeys.VIP_CENTER, RongConstants.PageKeys.PERSONAL_DRESS,
            RongConstants.PageKeys.UPLOAD_USER_HEADER_PIC, RongConstants.PageKeys.URL,
            RongConstants.PageKeys.CREATE_FAMILY, RongConstants.PageKeys.FAMILY_ROOM, RongConstants.PageKeys.FAMILY, RongConstants.PageKeys.FAMILY_INVITE,
            RongConstants.PageKeys.CUSTOM, RongConstants.PageKeys.FAMILY_ANNOUNCEMENT, RongConstants.PageKeys.VOICE_CLICK, RongConstants.PageKeys.TRUE_PERSON_AUTH,
            RongConstants.PageKeys.UPLOAD_RECORD, RongConstants.PageKeys.IMAGE, RongConstants.PageKeys.PRIVATE, RongConstants.PageKeys.NO_CHAT_PERMISSION,
            RongConstants.VipConstants.VIP, RongConstants.PageKeys.VIDEO_DATING, RongConstants.PageKeys.VIDEO_DATING_LIST, RongConstants.PageKeys.MOMENT_DETAIL, RongConstants.PageKeys.COMMENT_MOMENT_DETAIL, RongConstants.PageKeys.MF_OFFLINE_REMIND, RongConstants.PageKeys.LOCAL_ROOM_SEND_WELCOME, RongConstants.PageKeys.MF_CHAT, RongConstants.PageKeys.MF_CHAT_GIFT

    })
    public @interface JumpType {

    }

    /** The voice message tapped, and its position in the chat's list. */
    public com.gj.rong.model.GiftMsgInfo msgInfo;
    public int position;

    /** A dynamic tapped in a chat: its author (objectId), the dynamic and its first image. */
    public static ClickMessage ofDynamic(long objectId, long dynamicId, String firstImgUrl) {
        ClickMessage clickMessage = new ClickMessage(RongConstants.PageKeys.MOMENT_DETAIL);
        clickMessage.uid = String.valueOf(objectId);
        clickMessage.momentId = dynamicId;
        // The id is stored a second time as text, so code that reads jumpParam for MOMENT_DETAIL
        // finds it just as it would after momentDetail.
        clickMessage.jumpParam = String.valueOf(dynamicId);
        clickMessage.imgMessageUrl = firstImgUrl;
        return clickMessage;
    }
}
