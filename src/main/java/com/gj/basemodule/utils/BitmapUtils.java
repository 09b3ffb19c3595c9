package com.gj.basemodule.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap helpers. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Writes bitmap to path as a JPEG of the given quality (0-100); false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        // The mkdirs result is ignored. A folder that can't be made fails the open below, which
        // answers false.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        // An existing file at path is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
