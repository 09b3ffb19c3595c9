package com.gj.basemodule.image;

import android.graphics.drawable.Drawable;

/** The stages of loading a picture into a Drawable (ImageLoader.loadDrawable). */
public interface ImageLoadCallback {
    void onLoadStarted(Drawable drawable);

    /**
     * ImageLoader.loadDrawable passes null for e; only the error drawable is known.
     */
    void onLoadFailed(Exception e, Drawable drawable);

    void onLoadCleared(Drawable drawable);

    void onResourceReady(Drawable drawable);
}
