package com.zenlemex.chatapp.model;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.gj.basemodule.utils.span.ImageSpanCallback;

/**
 * The text of a gift broadcast: the server's own content when it sends one, otherwise
 * "sender → receiver: gift xN" with the two names coloured.
 */
public final class FriendGiftConvertor {

    /**
     * ARGB with an FF alpha byte; without it the colour would be fully transparent.
     */
    private static final int NAME_COLOR = 0xFFFF6A3D;

    private FriendGiftConvertor() {
    }

    /** callback is told when a picture of the text is loaded (this text holds none). */
    public static CharSequence convert(FriendGiftModel model, ImageSpanCallback callback) {
        // Server text wins and is returned plain, with no coloured names.
        if (!TextUtils.isEmpty(model.content)) {
            return model.content;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendName(text, model.nickname);
        text.append(" → ");
        appendName(text, model.toNickname);
        text.append(": ").append(model.giftName == null ? "" : model.giftName);
        // A count of 1 or less gets no multiplier; 3 gives "Ann → Bob: Rose x3".
        if (model.num > 1) {
            text.append(" x").append(String.valueOf(model.num));
        }
        return text;
    }

    private static void appendName(SpannableStringBuilder text, String name) {
        // The span covers only the name just appended; a null name gives a zero-length span.
        int start = text.length();
        text.append(name == null ? "" : name);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as " → ", from taking on the colour.
        text.setSpan(new ForegroundColorSpan(NAME_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
