package tv.zenlemex.core.util;

import android.graphics.BitmapFactory;

/** Image file checks. */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** Whether path is a decodable image (its bounds can be read). */
    public static boolean isValidImage(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated; a failed decode leaves the
        // sizes non-positive.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts.outWidth > 0 && opts.outHeight > 0;
    }
}
