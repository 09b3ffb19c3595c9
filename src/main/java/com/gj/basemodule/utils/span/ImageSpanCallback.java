package com.gj.basemodule.utils.span;

/**
 * Told when a picture inside a spanned text has been loaded, so the text view can redraw.
 */
public interface ImageSpanCallback {
    /**
     * Called after a picture finishes loading, so the text view can redraw with it.
     */
    void onImageLoaded();
}
