package com.gj.basemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

/** Images carried inline as base64 (a message's thumbnail before its upload). */
public final class ImageLoadUtils {
    private ImageLoadUtils() {
    }

    private static byte[] bytes(String data) {
        // Drops any data-URI header up to the first comma: "data:image/jpeg;base64,AAAA" becomes
        // "AAAA". Invalid base64 makes decode throw IllegalArgumentException, which reaches the
        // caller.
        String raw = data.contains(",") ? data.substring(data.indexOf(',') + 1) : data;
        return Base64.decode(raw, Base64.DEFAULT);
    }

    /** Writes the image to the cache and answers its file path. */
    public static String decodeBase64Image(String data) {
        if (data == null) return null;
        java.io.File file = new java.io.File(tv.zenlemex.core.util.AppContextUtil.getContext().getCacheDir(),
                "img_" + Integer.toHexString(data.hashCode()));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(bytes(data));
        } catch (java.io.IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static void loadBase64Image(Context context, String data, ImageView view) {
        byte[] b = bytes(data);
        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        // Bytes that don't decode to an image leave the view's current image unchanged.
        if (bitmap != null) view.setImageBitmap(bitmap);
    }
}
