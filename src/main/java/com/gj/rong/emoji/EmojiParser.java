package com.gj.rong.emoji;

import android.text.SpannableString;

/** Turns a text with emoji codes into what the input and the bubbles show. */
public final class EmojiParser {
    private EmojiParser() {
    }

    /** The emoji are plain unicode characters here, so the text is shown as it is. */
    public static CharSequence parse(String text) {
        // A null text becomes an empty SpannableString, so callers never get null back.
        return new SpannableString(text == null ? "" : text);
    }

    /** As parse(String), keeping the text's spans (links). */
    public static CharSequence parse(CharSequence text) {
        // A null text gives an empty, non-null result here too.
        return new SpannableString(text == null ? "" : text);
    }
}
