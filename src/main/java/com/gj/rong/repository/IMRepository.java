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

    /**
     * Eager singleton. The one Gson instance serves every response callback.
     */
    private static final IMRepository INSTANCE = new IMRepository();
    private final Gson gson = new Gson();

    public static IMRepository getInstance() {
        return INSTANCE;
    }

    /** Sends a text, card, image or emoticon message; time is the image's recording time, if any. */
    public Observable<CustomExtra> sendMessage(String msgType, String targetId, String content, String pic, int mouth,
                                               String time, AutoGreetContentBean autoGreet) {
        // mouth is always sent, even when it is 0. time is sent only when it is non-empty.
        Map<String, String> params = params(msgType, targetId, content, pic, autoGreet);
        params.put("mouth", String.valueOf(mouth));
        if (!TextUtils.isEmpty(time)) {
            params.put("time", time);
        }
        return send(params);
    }

    /** Sends a voice message: pic is the recorded file. */
    public Observable<CustomExtra> sendAudioMessage(String msgType, String targetId, String content, String pic,
                                                    AutoGreetContentBean autoGreet) {
        // Voice messages send neither mouth nor time.
        return send(params(msgType, targetId, content, pic, autoGreet));
    }

    /** The user's intimacy with each of the users uids (comma-separated). */
    public Observable<java.util.List<com.gj.basemodule.db.model.IntimacyEntity>> getIntimacy(String uids) {
        Map<String, String> params = new HashMap<>();
        params.put("uids", uids);
        // A null or non-array answer gives an empty list rather than an error.
        return ApiManager.getInstance().post(ApiUrls.getMfIntimacy, params).map(data -> {
            java.util.List<com.gj.basemodule.db.model.IntimacyEntity> list = new java.util.ArrayList<>();
            if (data != null && data.isJsonArray()) {
                for (JsonElement e : data.getAsJsonArray()) {
                    list.add(gson.fromJson(e, com.gj.basemodule.db.model.IntimacyEntity.class));
                }
            }
            return list;
        });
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
        // A missing or JSON-null answer becomes an empty CustomExtra. An RxJava map must not
        // return null, so subscribers always get an object.
        CustomExtra extra = data == null || data.isJsonNull() ? null : gson.fromJson(data, CustomExtra.class);
        return extra != null ? extra : new CustomExtra();
    }

    private static Map<String, String> params(String msgType, String targetId, String content, String pic,
                                              AutoGreetContentBean autoGreet) {
        Map<String, String> params = new HashMap<>();
        params.put("msgType", msgType);
        params.put("targetId", targetId);
        // A null content goes out as "". pic is left out when null. greetId is sent only when both
        // the greeting and its id are set.
        params.put("content", content == null ? "" : content);
        if (pic != null) {
            params.put("pic", pic);
        }
        if (autoGreet != null && autoGreet.id != null) {
            params.put("greetId", autoGreet.id);
        }
        return params;
    }

    /**
     * A missing answer falls back to type.newInstance(). That needs an accessible no-arg
     * constructor; if it throws, the Observable ends in an error.
     */
    private <T> Observable<T> fetch(String path, Map<String, String> params, Class<T> type) {
        return ApiManager.getInstance().post(path, params).map(data -> {
            T value = data == null || data.isJsonNull() ? null : gson.fromJson(data, type);
            return value != null ? value : type.newInstance();
        });
    }

    /**
     * Each array element is parsed on its own. A non-array answer yields an empty list.
     */
    private <T> Observable<java.util.List<T>> fetchList(String path, Map<String, String> params, Class<T> type) {
        return ApiManager.getInstance().post(path, params).map(data -> {
            java.util.List<T> list = new java.util.ArrayList<>();
            if (data != null && data.isJsonArray()) {
                for (JsonElement e : data.getAsJsonArray()) list.add(gson.fromJson(e, type));
            }
            return list;
        });
    }

    /** The chat with uid: the user, intimacy, prices; version is the dynamic version already shown. */
    public Observable<com.gj.rong.model.ChatInfo> fetchChatInfo(String uid, int version) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("version", String.valueOf(version));
        return fetch(ApiUrls.getMfChatInfo, params, com.gj.rong.model.ChatInfo.class);
    }

    /** The gifts of the private chat's panel, with the balance. */
    public Observable<com.lormedex.calridex.live.model.LiveRoomGifts> fetchGiftList() {
        return fetch(ApiUrls.mfBusinessGiftList, new HashMap<>(), com.lormedex.calridex.live.model.LiveRoomGifts.class);
    }

    /** The gifts of the in-call gift panel: the private chat's gifts. */
    public Observable<com.lormedex.calridex.live.model.LiveRoomGifts> getGifts() {
        // Issues the same request as fetchGiftList.
        return fetchGiftList();
    }

    /** Sends gift giftId (from the package when pkgItemsetId is set) to uid. */
    public Observable<com.gj.rong.model.GiftResponse> sendGift(String uid, String giftId, String pkgItemsetId, String num) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("giftId", giftId);
        // num defaults to "1". An empty or null pkgItemsetId is not sent, so the gift is not taken
        // from the package.
        params.put("num", num == null ? "1" : num);
        if (!TextUtils.isEmpty(pkgItemsetId)) params.put("pkgItemsetId", pkgItemsetId);
        return fetch(ApiUrls.mfBusinessSendGift, params, com.gj.rong.model.GiftResponse.class);
    }

    /** The greeting the user set up. */
    public Observable<AutoGreetContentBean> fetchAutoGreetContent() {
        return fetch(ApiUrls.getAutoGreetContent, new HashMap<>(), AutoGreetContentBean.class);
    }

    /** GIFs for keyword, or the popular ones when it is null. */
    public Observable<java.util.List<com.gj.rong.model.GifItem>> fetchGifItems(String keyword) {
        Map<String, String> params = new HashMap<>();
        // Only null selects the popular list. An empty keyword still goes to the search.
        if (keyword == null) return fetchList(ApiUrls.mfHotEmo, params, com.gj.rong.model.GifItem.class);
        params.put("keyword", keyword);
        return fetchList(ApiUrls.mfEmoSearch, params, com.gj.rong.model.GifItem.class);
    }

    /** The chat's activity entries and quick replies (chat config). */
    public Observable<java.util.List<com.gj.rong.model.GiftItem>> getGiftItems() {
        return fetchList(ApiUrls.getChatConfig, new HashMap<>(), com.gj.rong.model.GiftItem.class);
    }

    /** The room info of a system conversation (type 0: the private chat's). */
    public Observable<com.gj.rong.model.RoomResponse> loadRoomInfo(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        return fetch(ApiUrls.getRoomInfoUrl, params, com.gj.rong.model.RoomResponse.class);
    }

    /** The room GIF panel's GIFs for keyword, or the popular ones when it is null. */
    public Observable<java.util.List<com.gj.rong.model.GifModel>> loadGifList(String keyword) {
        Map<String, String> params = new HashMap<>();
        if (keyword == null) return fetchList(ApiUrls.mfHotEmo, params, com.gj.rong.model.GifModel.class);
        params.put("keyword", keyword);
        return fetchList(ApiUrls.mfEmoSearch, params, com.gj.rong.model.GifModel.class);
    }

    /** The gifts of the room's gift panel, with the balance. */
    public Observable<com.lormedex.calridex.live.model.LiveRoomGifts> getGiftList() {
        // Issues the same request as fetchGiftList.
        return fetchGiftList();
    }

    /** Plays game playType (dice, guessing) in room roomId; its result comes back as a GIF. */
    public Observable<com.gj.rong.model.GameGifResult> sendGameGif(String roomId, int playType) {
        Map<String, String> params = new HashMap<>();
        // A null roomId is sent as an empty fid.
        params.put("fid", roomId == null ? "" : roomId);
        params.put("playType", String.valueOf(playType));
        return fetch(ApiUrls.chatRoomSendAnimation, params, com.gj.rong.model.GameGifResult.class);
    }

    /** Sends a red packet of coin coins in num shares to room roomId. */
    public Observable<com.gj.rong.room.message.RedPackageInfo> sendRedPackage(String roomId, long coin, int num, String title) {
        return com.gj.rong.room.RoomRepository.getInstance().sendRedPackage(roomId, coin, num, title);
    }

    /** Opens a share of red packet id; the answer's coin is the share got. */
    public Observable<com.gj.rong.room.message.RedPackageInfo> openRedPackage(String id, String roomId) {
        // Only id and coin are filled in the result. The coin is the amount this open returned.
        return com.gj.rong.room.RoomRepository.getInstance().openRedPackage(id).map(amount -> {
            com.gj.rong.room.message.RedPackageInfo info = new com.gj.rong.room.message.RedPackageInfo();
            info.id = id;
            info.coin = amount;
            return info;
        });
    }

    /** Sends gift giftId num times in room roomId to receiver (a uid, or "all"). */
    public Observable<com.gj.rong.model.SendGiftResult> sendRoomGift(String roomId, String receiver, String giftId, String num) {
        Map<String, String> params = new HashMap<>();
        params.put("fid", roomId == null ? "" : roomId);
        params.put("uid", receiver);
        params.put("giftId", giftId);
        params.put("num", num == null ? "1" : num);
        return fetch(ApiUrls.chatRoomSendGift, params, com.gj.rong.model.SendGiftResult.class);
    }

    /** The user's coin balance (it comes with the gift list). */
    public Observable<com.gj.rong.model.BalanceInfo> getBalance(int type) {
        // The balance costs a full gift-list request. type is not passed on.
        return fetchGiftList().map(gifts -> new com.gj.rong.model.BalanceInfo(gifts.balance));
    }
}
