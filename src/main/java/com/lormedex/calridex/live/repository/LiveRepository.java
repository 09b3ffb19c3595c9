package com.lormedex.calridex.live.repository;

import com.gj.basemodule.api.ApiManager;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Live-room requests.
 */
public final class LiveRepository {

    /** Where the ids of the covers shown are reported. */
    public static final String REPORT_COVERS = "/room/reportCovers";

    /**
     * Eager singleton; all of its calls share the one Gson below.
     */
    private static final LiveRepository INSTANCE = new LiveRepository();

    public static LiveRepository getInstance() {
        return INSTANCE;
    }

    /** Reports the ids (comma-joined) of the covers a list showed, and the list (via). */
    public Observable<JsonElement> reportCovers(String ids, String via) {
        // Unlike params(), this map keeps null values.
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        params.put("via", via);
        return ApiManager.getInstance().post(REPORT_COVERS, params);
    }

    // ---- The live room ----

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * Reads key/value pairs. A null value drops its key, and a trailing key with no value is
     * ignored. Example: params("rid","7","type",null,"x") gives {rid=7}.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private <T> Observable<T> post(String path, Map<String, String> params, java.lang.reflect.Type type) {
        // Parses the answer into type. T must match type, and nothing here checks it.
        return ApiManager.getInstance().post(path, params).map(json -> gson.<T>fromJson(json, type));
    }

    /** Enters room rid (the caller joins its audience): the anchor, stream, quick phrases and auto messages. */
    public Observable<com.lormedex.calridex.live.model.LiveRoomInfo> getRoomInfo(String rid) {
        return post(com.gj.basemodule.api.ApiUrls.getRoomInfoUrl, params("rid", rid),
                com.lormedex.calridex.live.model.LiveRoomInfo.class);
    }

    /** A page (from 0) of room rid's rank of the given type (day, week, all). */
    public Observable<java.util.List<com.lormedex.calridex.live.model.LiveRoomRankBean>> getRoomRank(String rid, String type, int page) {
        // page is sent as a decimal string. A TypeToken keeps the List element type, which a Class
        // cannot carry.
        return post(com.gj.basemodule.api.ApiUrls.getRoomRankListUrl, params("rid", rid, "type", type, "page", String.valueOf(page)),
                new com.google.gson.reflect.TypeToken<java.util.List<com.lormedex.calridex.live.model.LiveRoomRankBean>>() {
                }.getType());
    }

    /** Room rid's fans rank, with the caller's own place. */
    public Observable<com.lormedex.calridex.live.model.LiveFansRankBean> getFansRank(String rid, String type, int page) {
        return post(com.gj.basemodule.api.ApiUrls.fansList, params("rid", rid, "type", type, "page", String.valueOf(page)),
                com.lormedex.calridex.live.model.LiveFansRankBean.class);
    }

    /** Room rid's audience, the biggest spenders first. */
    public Observable<java.util.List<com.lormedex.calridex.live.model.http.LiveAudience>> getOnlineUsers(String rid) {
        return post(com.gj.basemodule.api.ApiUrls.getRoomOnlineUsers, params("rid", rid),
                new com.google.gson.reflect.TypeToken<java.util.List<com.lormedex.calridex.live.model.http.LiveAudience>>() {
                }.getType());
    }

    /** The managers of room rid. */
    public Observable<java.util.List<com.lormedex.calridex.live.model.RoomManager>> getRoomManagers(String rid) {
        return post(com.gj.basemodule.api.ApiUrls.getAdminsUrl, params("rid", rid),
                new com.google.gson.reflect.TypeToken<java.util.List<com.lormedex.calridex.live.model.RoomManager>>() {
                }.getType());
    }

    /** The host makes uid a manager of the host's room. */
    public Observable<JsonElement> setRoomManager(String uid) {
        // Only uid is sent; the room is the host's own.
        return ApiManager.getInstance().post(com.gj.basemodule.api.ApiUrls.setAdminUrl, params("uid", uid));
    }

    /** Sends msg to room rid's chat. */
    public Observable<JsonElement> sendRoomMessage(String rid, String msg) {
        return ApiManager.getInstance().post(com.gj.basemodule.api.ApiUrls.roomSendMsg, params("rid", rid, "msg", msg));
    }

    /** The room after (up: swiped up) or before room rid: its rid. */
    public Observable<String> roomSlideUpOrDown(String rid, boolean up) {
        // The answer must be a JSON object with a rid member. Otherwise the map throws and the
        // Observable ends in an error.
        return ApiManager.getInstance().post(com.gj.basemodule.api.ApiUrls.roomSlideUpOrDown,
                params("rid", rid, "type", up ? "up" : "down"))
                .map(json -> json.getAsJsonObject().get("rid").getAsString());
    }
}
