package com.lormedex.calridex.android.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/** Coloured text pieces for SpannableStringBuilder. */
public final class SpanUtils {

    private SpanUtils() {
    }

    /** The string resource in the colour resource. */
    public static SpannableString buildColoredSpan(Context context, int stringRes, int colorRes) {
        // The string is resolved with the given context's resources and current locale.
        return buildColoredTextSpan(context, context.getString(stringRes), colorRes);
    }

    /** The text in the colour resource. */
    public static SpannableString buildColoredTextSpan(Context context, CharSequence text, int colorRes) {
        SpannableString span = new SpannableString(text);
        // The span covers the whole text, so empty text gives a zero-length span.
        // Exclusive-exclusive keeps text inserted later at either end uncoloured.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The string resource in the colour resource (the go-live page's rules). */
    public static SpannableString getColorSpan(Context context, int stringRes, int colorRes) {
        return buildColoredSpan(context, stringRes, colorRes);
    }
}
