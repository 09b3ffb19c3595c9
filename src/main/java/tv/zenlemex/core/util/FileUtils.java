package tv.zenlemex.core.util;

import android.content.Context;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 删除文件或目录（连同其中的文件）
     */
    public static boolean deleteFile(File file) {
        // A null or missing file returns false without deleting anything.
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        // Children are removed first, because a folder can only be deleted when empty.
        return file.delete();
    }

    /**
     * http 响应缓存目录
     */
    public static File getHttpCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "http");
        dir.mkdirs();
        return dir;
    }

    /** The app's files directory name, made if missing. */
    public static String getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        // The path is returned even when mkdirs fails.
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** The directory sub (such as "chat/chatPic/") under the app's files directory, made if missing. */
    public static String getStoragePath(Context context, String sub) {
        File dir = new File(context.getFilesDir(), sub);
        // The path is returned even when mkdirs fails.
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
