package com.gj.rong.room;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.room.message.RedPackageInfo;
import com.gj.rong.room.model.RoomMessageResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import tv.zenlemex.core.network.response.ImSubscribeResponse;

/**
 * Family-room requests to the server.
 */
public class RoomRepository {

    private static final RoomRepository INSTANCE = new RoomRepository();
    private final Gson gson = new Gson();

    public static RoomRepository getInstance() {
        return INSTANCE;
    }

    /** Moves the current user's family chat to Tencent IM (the family upgrade). */
    public Observable<ImSubscribeResponse> requestFamilyToTim() {
        Map<String, String> params = new HashMap<>();
        String fid = UserInfoConfig.getInstance().fid;
        // An empty or "0" fid is left out of the request instead of being sent.
        if (fid != null && !fid.isEmpty() && !"0".equals(fid)) {
            params.put("fid", fid);
        }
        // The server's body is dropped, so the caller always gets a new, empty
        // ImSubscribeResponse.
        return ApiManager.getInstance().post(ApiUrls.upgradeFamily, params).map(data -> new ImSubscribeResponse());
    }

    /** Sends a message to the current user's family room. */
    public Observable<RoomMessageResult> sendRoomChat(String msgType, String userId, String msgContent, int mouth,
                                                      String nickName, String isAdmin, String isShowGift,
                                                      String isShowDanmu) {
        Map<String, String> params = new HashMap<>();
        // Null arguments go as "" or "0", so every key is in the request with a value.
        params.put("fid", UserInfoConfig.getInstance().fid == null ? "" : UserInfoConfig.getInstance().fid);
        params.put("msgType", msgType);
        params.put("uid", userId);
        params.put("content", msgContent == null ? "" : msgContent);
        // The int goes as decimal text, e.g. 3 as "3".
        params.put("mouth", String.valueOf(mouth));
        params.put("nickname", nickName == null ? "" : nickName);
        params.put("isAdmin", isAdmin == null ? "0" : isAdmin);
        params.put("isShowGift", isShowGift == null ? "0" : isShowGift);
        params.put("isShowDanmu", isShowDanmu == null ? "0" : isShowDanmu);
        return ApiManager.getInstance().post(ApiUrls.chatRoomSendMsg, params).map(data -> {
            // RxJava 2 does not allow a null item, so a missing or JSON-null body gives an empty
            // RoomMessageResult.
            RoomMessageResult result = data == null || data.isJsonNull() ? null : gson.fromJson(data, RoomMessageResult.class);
            return result != null ? result : new RoomMessageResult();
        });
    }

    /** Sends a red packet of amount coins in count shares to family fid's room. */
    public Observable<RedPackageInfo> sendRedPackage(String fid, long amount, int count, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("fid", fid == null ? "" : fid);
        params.put("amount", String.valueOf(amount));
        params.put("count", String.valueOf(count));
        params.put("title", title);
        return ApiManager.getInstance().post(ApiUrls.chatRoomSendRedPackage, params)
                .map(data -> gson.fromJson(data, RedPackageInfo.class));
    }

    /** Opens a share of the red packet; gives the coins got. */
    public Observable<Long> openRedPackage(String id) {
        return ApiManager.getInstance().post(ApiUrls.chatRoomOpenRedPackage, java.util.Collections.singletonMap("id", id))
                .map(data -> data.getAsJsonObject().get("amount").getAsLong());
    }

    /** The user's data in room roomId: its owners, whether the user is an admin, the user's identity. */
    public Observable<com.gj.rong.room.model.SimpleRoomData> loadRoomInfo(String roomId) {
        return ApiManager.getInstance().post(ApiUrls.chatRoomInfo, java.util.Collections.singletonMap("roomId", roomId))
                .map(data -> gson.fromJson(data, com.gj.rong.room.model.SimpleRoomData.class));
    }

    /** Joins the chat room roomId; answers its welcome text. */
    public Observable<com.gj.rong.room.model.RoomResult> joinRoom(String roomId) {
        // type "1" joins and "2" quits; both use joinOrQuit.
        return joinOrQuit(roomId, "1").map(data -> {
            com.gj.rong.room.model.RoomResult result = new com.gj.rong.room.model.RoomResult();
            // The body is parsed as the inner Data and wrapped in a new RoomResult.
            result.data = gson.fromJson(data, com.gj.rong.room.model.RoomResult.Data.class);
            return result;
        });
    }

    /** Quits the chat room roomId. */
    public Observable<Object> quitRoom(String roomId) {
        return joinOrQuit(roomId, "2").map(data -> (Object) data);
    }

    /**
     * The single request behind joinRoom and quitRoom; type picks which one.
     */
    private Observable<com.google.gson.JsonElement> joinOrQuit(String roomId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("type", type);
        return ApiManager.getInstance().post(ApiUrls.chatRoomJoinOrQuit, params);
    }

    /** An admin forbids (forbid) or allows again a member of room roomId to speak. */
    public Observable<Object> forbidUser(String roomId, String uid, boolean forbid) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("uid", uid);
        // forbid goes as "1" and allowing again as "0".
        params.put("forbid", forbid ? "1" : "0");
        return ApiManager.getInstance().post(ApiUrls.chatRoomForbiddenWords, params).map(data -> (Object) data);
    }

    /** A page (from 0) of size members of room roomId; type picks the list (3: gift receivers). */
    public Observable<java.util.List<com.gj.rong.room.model.RoomMember>> loadRoomMembers(String roomId, int type, int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(size));
        return ApiManager.getInstance().post(ApiUrls.chatRoomMembers, params).map(data ->
                java.util.Arrays.asList(gson.fromJson(data, com.gj.rong.room.model.RoomMember[].class)));
    }
}
