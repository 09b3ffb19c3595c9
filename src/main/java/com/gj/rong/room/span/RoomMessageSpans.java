package com.gj.rong.room.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gj.rong.message.MessageJumpInfo;

import java.util.List;

/** Spans for message texts. */
public final class RoomMessageSpans {
    private RoomMessageSpans() {
    }

    /** Makes each jump info's value in the text clickable. */
    public static final class MessageSpanBuilder {
        private MessageSpanBuilder() {
        }

        /** As build; underline is left to the span's default. */
        public static CharSequence build(String text, List<MessageJumpInfo> infos, TextView view, int color, boolean underline, PartClickListener listener) {
            return build(text, infos, view, color, listener);
        }

        /**
         * Same as build; underline is not passed on.
         */
        public static CharSequence createJumpSpan(String text, List<MessageJumpInfo> infos, TextView view, int color, boolean underline, PartClickListener listener) {
            return build(text, infos, view, color, listener);
        }

        public static CharSequence build(String text, List<MessageJumpInfo> infos, TextView view, int color, PartClickListener listener) {
            // null text becomes empty, so no value can match and no span is set.
            SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
            if (infos != null) {
                for (MessageJumpInfo info : infos) {
                    // An empty value would match at 0 with no length, so it is skipped.
                    if (info.value == null || info.value.isEmpty()) continue;
                    // Only the first occurrence gets a span. A value that appears twice is
                    // clickable once. Spans of different infos may overlap.
                    int start = builder.toString().indexOf(info.value);
                    if (start < 0) continue;
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            listener.onClick(info);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            // 0 keeps the link colour that super.updateDrawState has set.
                            if (color != 0) ds.setColor(color);
                        }
                    }, start, start + info.value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Without LinkMovementMethod, ClickableSpans get no taps. It is set even when no span
            // was added.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            return builder;
        }
    }
}
