package com.gj.rong.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Copies a message's text to the clipboard. */
public final class ClickUtils {
    private ClickUtils() {
    }

    /** A one-character text showing the drawable drawableRes at size x size pixels. */
    public static CharSequence createIconSpan(int drawableRes, int size) {
        // Uses the app context, so it works without an activity.
        android.graphics.drawable.Drawable d = androidx.core.content.ContextCompat.getDrawable(
                tv.zenlemex.core.util.AppContextUtil.getContext(), drawableRes);
        // One space character carries the image. If the drawable is not found, a plain space is
        // returned.
        android.text.SpannableString s = new android.text.SpannableString(" ");
        if (d != null) {
            // A drawable's bounds start empty; without them the ImageSpan would draw nothing.
            d.setBounds(0, 0, size, size);
            s.setSpan(new android.text.style.ImageSpan(d), 0, 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    public static boolean copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // false when no clipboard service is available.
        if (clipboard == null) return false;
        clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
        return true;
    }
}
