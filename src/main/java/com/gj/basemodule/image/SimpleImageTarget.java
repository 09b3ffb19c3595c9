package com.gj.basemodule.image;

import android.graphics.drawable.Drawable;

/** Receives an image ImageLoader loaded off a view; override what is needed. */
public class SimpleImageTarget {
    public void onResourceReady(Drawable drawable) {
    }

    /**
     * No cause is given; DefaultImageStrategy calls this whenever Glide fails.
     */
    public void onLoadFailed() {
    }
}
