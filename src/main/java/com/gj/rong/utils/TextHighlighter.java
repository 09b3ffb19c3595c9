package com.gj.rong.utils;

import android.text.SpannableString;

/**
 * Highlights parts of a plain-text conversation summary. It has no highlight rules: the styled text
 * is returned as built.
 */
public final class TextHighlighter {

    private TextHighlighter() {
    }

    public static CharSequence highlight(String text, SpannableString styled) {
        // text is not used; styled is returned unchanged.
        return styled;
    }
}
