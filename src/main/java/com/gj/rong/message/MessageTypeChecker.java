package com.gj.rong.message;

import com.gj.rong.model.CustomExtra;

import io.rong.imlib.model.Message;

/** What kind of message a message is, by its content and extra. */
public final class MessageTypeChecker {

    private MessageTypeChecker() {
    }

    public static boolean isVoice(Message message) {
        return isVoiceMessage(message);
    }

    /** A voice message (sent or received). */
    public static boolean isVoiceMessage(Message message) {
        // Null-safe: anything other than a CustomerMessage is not a voice.
        if (message == null || !(message.getContent() instanceof CustomerMessage)) return false;
        CustomerMessage content = (CustomerMessage) message.getContent();
        // A message of another type still counts when its msgInfo is flagged as voice.
        return CustomerMessage.TYPE_VOICE.equals(content.getType())
                || (content.getExtra() != null && content.getExtra().msgInfo != null && content.getExtra().msgInfo.isVoice);
    }

    public static boolean isCustomerVoiceMessage(Message message) {
        return isVoiceMessage(message);
    }

    /** A greeting sent with a voice. */
    public static boolean isAutoGreetVoice(Message message) {
        if (message == null || !(message.getContent() instanceof CustomAutoGreetMessage)) return false;
        CustomExtra extra = ((CustomAutoGreetMessage) message.getContent()).getExtra();
        return extra != null && extra.msgInfo != null && extra.msgInfo.isVoice;
    }

    public static boolean isAutoGreetVoiceMessage(Message message) {
        return isAutoGreetVoice(message);
    }

    public static boolean isGiftMessage(Message message) {
        // A TYPE_TEXT message built with a gift also passes, because obtainText fills
        // extra.giftInfo.
        return message != null && message.getContent() instanceof CustomerMessage
                && (CustomerMessage.TYPE_GIFT.equals(((CustomerMessage) message.getContent()).getType())
                || isGift(((CustomerMessage) message.getContent()).getExtra()));
    }

    public static boolean isGiftMessage(CustomExtra extra) {
        return isGift(extra);
    }

    /** The extra carries a gift (gift message type 11 or a gift part). */
    public static boolean isGift(CustomExtra extra) {
        // Any giftInfo counts. A giftMsg counts only with msgType 11, so call records (-1, -2) do
        // not.
        return extra != null && (extra.giftInfo != null || (extra.giftMsg != null && extra.giftMsg.msgType == 11));
    }

    /** A greeting from a user of the same city. */
    public static boolean isSameCityMessage(CustomExtra extra) {
        return extra != null && "sameCity".equals(extra.msgTag);
    }

    /** A greeting sent with a gift. */
    public static boolean isGreetGiftMessage(CustomExtra extra) {
        // Needs both parts. obtainGift fills gift but not autoGreet, so a plain gift does not
        // pass.
        return extra != null && extra.autoGreet != null && extra.gift != null;
    }

    /** A message shown in the list by its title in brackets: a tag. */
    public static boolean isTitleTagMessage(CustomExtra extra) {
        return extra != null && "titleTag".equals(extra.msgTag);
    }

    /** A message shown in the list by its title in brackets: a tip. */
    public static boolean isTitleTipMessage(CustomExtra extra) {
        return extra != null && "titleTip".equals(extra.msgTag);
    }

    /** A price tip notice. */
    public static boolean isTipMessage(Message message) {
        // The constant comes first, so a null type gives false.
        return message != null && message.getContent() instanceof CustomNotifMessage
                && "tips".equals(((CustomNotifMessage) message.getContent()).getType());
    }
}
