/*
 * Lazily loads the message-bubble list once from the local base-info file that MFConfig points to,
 * parsing it with Gson into LocalBean, and keeps it in a static list. A bubbleId is a zero-based
 * index into that list. For example, id 3 in a list of 5 returns the fourth entry. A missing,
 * unreadable or empty file leaves the list null, so the next call reads the file again. Any loaded
 * list, even an empty one, is kept for later calls.
 */
package com.gj.rong.constant;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.gj.basemodule.model.LocalBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenlemex.login.model.MFConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.util.CloseUtils;

public class MsgBubbleCache {

    private static List<LocalBean.MbListDTO> bubbleList;

    @Nullable
    public static LocalBean.MbListDTO getBubble(int bubbleId) {
        // Fast path once the list is loaded.
        if (bubbleList != null && bubbleId < bubbleList.size() && bubbleId >= 0) {
            return bubbleList.get(bubbleId);
        }
        // With a list already loaded, an out-of-range id returns null without reading the file.
        // For example, in a list of 5, id 5 or -1 gives null.
        if (bubbleId < 0 || (bubbleList != null && bubbleId >= bubbleList.size())) {
            return null;
        }
        // Reached only while bubbleList is still null, that is, on the first call or after an
        // earlier read found nothing.
        String bubbleJson = readBubbleJson();
        if (TextUtils.isEmpty(bubbleJson)) {
            return null;
        }
        // The list is assigned before parsing, so a syntax error leaves it empty but non-null, and
        // later calls stop rereading the file.
        bubbleList = new ArrayList<>();
        try {
            LocalBean localBean = new Gson().fromJson(bubbleJson, LocalBean.class);
            bubbleList.addAll(localBean.mbList);
            LogUtils.log("VipMsgBgUtil", "气泡数量" + bubbleList.size(), true);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogUtils.log("VipMsgBgUtil", "解析气泡出错" + e.getMessage(), true);
        }
        if (bubbleId >= bubbleList.size() || bubbleId < 0) {
            return null;
        }
        return bubbleList.get(bubbleId);
    }

    private static String readBubbleJson() {
        String Result = null;
        InputStream ins = null;
        try {
            File file = MFConfig.getInstance().getLocalBaseInfoFile();
            if (file != null && file.exists()) {
                ins = new FileInputStream(file);
                // The buffer is sized from available(), and the string is built from the count
                // that read() returns. An empty file yields an empty string, which getBubble
                // treats as no data.
                int length = ins.available();
                byte[] buffer = new byte[length];
                int size = ins.read(buffer);
                ins.close();
                Result = new String(buffer, 0, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("VipMsgBgUtil", "readJson出错" + e.getMessage(), true);
        } finally {
            // Closes the stream on the exception path too. On success the stream was already
            // closed above.
            CloseUtils.closeQuietly(ins);
        }
        return Result;
    }
}
