package tv.zenlemex.core.util;

import android.content.Context;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * http 响应缓存目录
     */
    public static File getHttpCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "http");
        dir.mkdirs();
        return dir;
    }
}
