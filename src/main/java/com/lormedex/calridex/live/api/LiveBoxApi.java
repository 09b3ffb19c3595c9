package com.lormedex.calridex.live.api;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lormedex.calridex.live.model.LiveRoomConfig;
import com.lormedex.calridex.live.model.http.request.SetRoomInfoRequest;

import java.io.File;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import tv.zenlemex.core.network.response.ImSubscribeResponse;

/**
 * The live room api of the anchor side: room config, random titles and starting a live.
 */
public final class LiveBoxApi {

    /**
     * Created eagerly, with one Gson shared by every call; Gson instances are thread-safe.
     */
    private static final LiveBoxApi INSTANCE = new LiveBoxApi();
    private final Gson gson = new Gson();

    private LiveBoxApi() {
    }

    public static LiveBoxApi getInstance() {
        return INSTANCE;
    }

    /** Titles an anchor may take for a live. */
    public Observable<List<String>> getRandomTitles() {
        // The answer must be a JSON array of strings; the TypeToken keeps the List<String> type
        // for Gson.
        return ApiManager.getInstance().post(ApiUrls.roomTitlesUrl, Collections.emptyMap())
                .map(json -> gson.<List<String>>fromJson(json, new TypeToken<List<String>>() {
                }.getType()));
    }

    /** The room's config; audio marks an audio room. */
    public Observable<LiveRoomConfig> getLiveRoomConfig(String rid, boolean audio) {
        SetRoomInfoRequest request = new SetRoomInfoRequest();
        request.rid = rid;
        return ApiManager.getInstance().post(ApiUrls.getRoomConfigUrl, request.toParams())
                .map(json -> gson.fromJson(json, LiveRoomConfig.class));
    }

    /**
     * Asks whether the anchor may go live (the server's answer is the error otherwise), then asks for
     * the room's live address with the cover, title, sync-to-dynamics switch, location and tags.
     */
    public Observable<ImSubscribeResponse> startLive(String rid, String coverPath, String title, boolean shareToDynamic,
                                                     String location, String tagIds) {
        SetRoomInfoRequest request = new SetRoomInfoRequest();
        request.rid = rid;
        request.title = title;
        request.share = shareToDynamic;
        request.location = location;
        request.tagIds = tagIds;
        // No cover path means no picture is sent.
        request.pic = coverPath == null ? null : new File(coverPath);
        // Both calls send the same params. flatMap asks for the address only after the can-live
        // call succeeds; an error there ends the stream and skips the second call.
        return ApiManager.getInstance().post(ApiUrls.roomCanLiveUrl, request.toParams())
                .flatMap(canLive -> ApiManager.getInstance().post(ApiUrls.requestLiveAddressUrl, request.toParams()))
                .map((JsonElement json) -> new ImSubscribeResponse());
    }

    /** The room's extra info: the boxes waiting to be opened. */
    public Observable<com.lormedex.calridex.live.model.LiveRoomExtraInfo> getRoomExtraInfo(String rid) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("rid", rid);
        return ApiManager.getInstance().post(ApiUrls.getRoomExtraInfo, params)
                .map(json -> gson.fromJson(json, com.lormedex.calridex.live.model.LiveRoomExtraInfo.class));
    }

    /** Opens box boxId of the anchor's room rid: the answer is what it gave. */
    public Observable<com.lormedex.calridex.live.model.LiveOpenBoxBean> openBox(String anchorId, String boxId, String rid) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("anchorId", anchorId);
        params.put("boxId", boxId);
        params.put("rid", rid);
        return ApiManager.getInstance().post(ApiUrls.openRoomBox, params)
                .map(json -> gson.fromJson(json, com.lormedex.calridex.live.model.LiveOpenBoxBean.class));
    }

    /** The host takes uid off the managers of the host's room. */
    public Observable<ImSubscribeResponse> removeRoomManager(String uid) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("uid", uid);
        // The answer content is discarded; only success or error matters.
        return ApiManager.getInstance().post(ApiUrls.unsetAdminUrl, params).map(json -> new ImSubscribeResponse());
    }

    /** Tells the server the auto message of room rid was sent (isLove: a heart message). */
    public Observable<JsonElement> markMsgSended(String rid, boolean isLove) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("rid", rid);
        // "2" marks a heart message, "1" any other.
        params.put("type", isLove ? "2" : "1");
        return ApiManager.getInstance().post(MARK_MSG_SENDED, params);
    }

    /** Where sent auto messages are reported. */
    public static final String MARK_MSG_SENDED = "/room/markMsgSended";
}
