package com.gj.rong.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

/** Turns server text with html tags into styled text. */
public final class HtmlTextUtils {

    private HtmlTextUtils() {
    }

    /** imageGetter and tagHandler may be null: then images and unknown tags are left out. */
    public static Spanned getSpannable(Context context, String html, Html.ImageGetter imageGetter,
                                       Html.TagHandler tagHandler) {
        // null html gives an empty result. Legacy mode separates block elements with blank lines.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
    }

    public static android.text.SpannableString fromHtml(Context context, String html, Html.ImageGetter imageGetter,
                                                        Html.TagHandler tagHandler) {
        // Copied into a SpannableString so spans can be added to it.
        return new android.text.SpannableString(getSpannable(context, html, imageGetter, tagHandler));
    }
}
