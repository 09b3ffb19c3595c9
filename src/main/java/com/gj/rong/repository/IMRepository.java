package com.gj.rong.repository;

import android.text.TextUtils;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.rong.model.AutoGreetContentBean;
import com.gj.rong.model.CustomExtra;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Private-chat requests to the server. A message goes through the server, which checks it,
 * charges for it and relays it; the answer may carry a notice to show.
 */
public class IMRepository {

    private static final IMRepository INSTANCE = new IMRepository();
    private final Gson gson = new Gson();

    public static IMRepository getInstance() {
        return INSTANCE;
    }

    /** Sends a text, card, image or emoticon message; time is the image's recording time, if any. */
    public Observable<CustomExtra> sendMessage(String msgType, String targetId, String content, String pic, int mouth,
                                               String time, AutoGreetContentBean autoGreet) {
        Map<String, String> params = params(msgType, targetId, content, pic, autoGreet);
        params.put("mouth", String.valueOf(mouth));
        if (!TextUtils.isEmpty(time)) {
            params.put("time", time);
        }
        return send(params);
    }

    /** Sends a voice message: content is the voice's url, pic its duration. */
    public Observable<CustomExtra> sendAudioMessage(String msgType, String targetId, String content, String pic,
                                                    AutoGreetContentBean autoGreet) {
        return send(params(msgType, targetId, content, pic, autoGreet));
    }

    /** The profiles of the users uids (comma-separated) for the conversation list. */
    public Observable<java.util.List<com.gj.basemodule.db.model.IMUserInfo>> loadUserInfoList(String uids) {
        Map<String, String> params = new HashMap<>();
        params.put("uids", uids);
        return ApiManager.getInstance().post(ApiUrls.getMessageUserInfoUrl, params).map(data -> {
            java.util.List<com.gj.basemodule.db.model.IMUserInfo> list = new java.util.ArrayList<>();
            if (data != null && data.isJsonArray()) {
                for (JsonElement e : data.getAsJsonArray()) {
                    list.add(gson.fromJson(e, com.gj.basemodule.db.model.IMUserInfo.class));
                }
            }
            return list;
        });
    }

    private Observable<CustomExtra> send(Map<String, String> params) {
        return ApiManager.getInstance().post(ApiUrls.sendPrivateMsg, params).map(this::toExtra);
    }

    private CustomExtra toExtra(JsonElement data) {
        CustomExtra extra = data == null || data.isJsonNull() ? null : gson.fromJson(data, CustomExtra.class);
        return extra != null ? extra : new CustomExtra();
    }

    private static Map<String, String> params(String msgType, String targetId, String content, String pic,
                                              AutoGreetContentBean autoGreet) {
        Map<String, String> params = new HashMap<>();
        params.put("msgType", msgType);
        params.put("targetId", targetId);
        params.put("content", content == null ? "" : content);
        if (pic != null) {
            params.put("pic", pic);
        }
        if (autoGreet != null && autoGreet.id != null) {
            params.put("greetId", autoGreet.id);
        }
        return params;
    }
}
