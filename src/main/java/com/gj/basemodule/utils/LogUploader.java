package com.gj.basemodule.utils;

import android.content.Context;

import java.io.File;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * 日志上传。服务端没有收日志的接口，所以这里只找出本地日志文件、记下结果，并清除"需要上传"标记
 */
public final class LogUploader {

    private static final String TAG = "LogUploader";
    public static final String NEED_UPLOAD_KEY = "need_upload_log_key";

    private LogUploader() {
    }

    public static void upload() {
        Context context = AppContextUtil.getContext();
        File dir = new File(context.getFilesDir(), "logs");
        // Null when the folder is missing or isn't a directory.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            LogUtils.warn(TAG, "no log file to upload");
        } else {
            LogUtils.warn(TAG, "log upload not available, " + files.length + " file(s) kept in " + dir);
        }
        // Cleared in both branches, so the same upload isn't asked for again.
        SpUtil.putString(context, NEED_UPLOAD_KEY, "");
    }
}
