/* Stand-in for Umeng's share SDK: an image to share, from a resource or a url/path. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    private final int resId;
    private final String url;
    private CompressStyle compressStyle = CompressStyle.SCALE;

    /**
     * Context ignored here; Umeng's loads the resource with it.
     */
    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }

    public String asUrlImage() {
        return url;
    }

    public int getResId() {
        return resId;
    }

    public CompressStyle getCompressStyle() {
        return compressStyle;
    }

    public void setCompressStyle(CompressStyle compressStyle) {
        this.compressStyle = compressStyle;
    }
}
