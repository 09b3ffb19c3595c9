package com.gj.basemodule.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import tv.zenlemex.core.log.LogUtils;

/**
 * 文件读写工具
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 以 UTF-8 读出整个文件；文件不存在或读取失败时返回 null
     */
    public static String readFile(File file) {
        // A null file, a missing file or a directory gives null without logging.
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            // Reads the whole file into memory at once.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.error("FileUtils", "readFile failed: " + file + " " + e.getMessage());
            return null;
        }
    }
}
