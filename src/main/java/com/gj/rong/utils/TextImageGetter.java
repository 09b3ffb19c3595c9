package com.gj.rong.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Loads the images of an html message text, at most maxWidth wide, and redraws the text. */
public class TextImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final int maxWidth;

    public TextImageGetter(TextView textView, int maxWidth) {
        this.textView = textView;
        this.maxWidth = maxWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable holder = new LevelListDrawable();
        // Until the image loads, level 0 is a transparent 1×1 placeholder.
        holder.addLevel(0, 0, new ColorDrawable(0));
        holder.setBounds(0, 0, 1, 1);
        Glide.with(textView).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Images narrower than maxWidth keep their width.
                int w = Math.min(resource.getIntrinsicWidth(), maxWidth);
                // Height keeps the aspect ratio: 800×600 with maxWidth 400 gives 400×300. A zero
                // width gives 0 and avoids dividing by zero.
                int h = resource.getIntrinsicWidth() == 0 ? 0 : resource.getIntrinsicHeight() * w / resource.getIntrinsicWidth();
                holder.addLevel(1, 1, resource);
                holder.setBounds(0, 0, w, h);
                holder.setLevel(1);
                // Setting the same text again makes the TextView lay out with the new bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }
}
