package com.gj.effect.util;

import java.io.File;

/**
 * 特效文件：下载到 path 时，未完成的内容在 path.downloading 目录和 path.tmp 文件中
 */
public final class EffectFileUtils {

    private EffectFileUtils() {
    }

    /** The path of the effects file name in the app's files directory. */
    public static String getFilePath(android.content.Context context, String name) {
        return new File(context.getFilesDir(), name).getPath();
    }

    /**
     * Removes path.downloading and everything under it; a missing folder is a no-op.
     */
    public static void clearDownloadingDir(String path) {
        delete(new File(path + ".downloading"));
    }

    public static void clearTempFile(String path) {
        delete(new File(path + ".tmp"));
    }

    /**
     * Children are deleted before their folder, since File.delete fails on a non-empty directory.
     * A plain file lists as null and is deleted directly; failures are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The directory name in the app's files directory, made when missing. */
    public static String getDirPath(android.content.Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        // The mkdirs result is ignored, so a directory that already exists is fine.
        dir.mkdirs();
        return dir.getPath();
    }
}
