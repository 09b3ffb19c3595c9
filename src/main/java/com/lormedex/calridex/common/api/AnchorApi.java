package com.lormedex.calridex.common.api;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormedex.calridex.home.model.Banner;
import com.lormedex.calridex.model.AnchorBean;
import com.lormedex.calridex.model.LiveRecommendBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The anchor lists of the live home.
 */
public final class AnchorApi {

    /** List type of the anchors the user follows. */
    public static final int TYPE_FOLLOW = 10;

    /**
     * Eager singleton, created when the class loads.
     */
    private static final AnchorApi INSTANCE = new AnchorApi();

    public static AnchorApi getInstance() {
        return INSTANCE;
    }

    /**
     * One page (from 0) of anchors: type 10 the followed anchors, any other type that room list
     * (2 hot), narrowed to a tag when tag is not null.
     */
    public Observable<List<AnchorBean>> getAnchors(int page, String tag, int type, int pageSize) {
        // Every number goes out as a decimal string. tag is omitted when null, not sent empty.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(type));
        if (tag != null) {
            params.put("tag", tag);
        }
        // Type 10 always uses the attention list, even with a tag. For other types, a non-null tag
        // selects the by-tag list. The tag is sent in params either way.
        String path = type == TYPE_FOLLOW ? ApiUrls.getUserAttentionsUrl
                : tag != null ? ApiUrls.getRoomsByTagUrl : ApiUrls.getRoomsUrl;
        // Parsing runs inside map, so a malformed body reaches the subscriber's onError instead of
        // throwing here.
        return ApiManager.getInstance().post(path, params)
                .map(json -> new Gson().<List<AnchorBean>>fromJson(json, new TypeToken<List<AnchorBean>>() {
                }.getType()));
    }

    /** The banners of a list (type -1 hot, 1 recommend, 2 social-fun). */
    public Observable<List<Banner>> getBanners(int type) {
        // type is passed through unchanged as the list selector.
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        return ApiManager.getInstance().post(ApiUrls.focusActivityUrl, params)
                .map(json -> new Gson().<List<Banner>>fromJson(json, new TypeToken<List<Banner>>() {
                }.getType()));
    }

    /** One page (from 0) of the social live rooms: fun true the social-fun (chat) rooms, false the game rooms. */
    public Observable<List<AnchorBean>> getSocialRooms(int page, int pageSize, boolean fun) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // fun true sends type "1", false sends "2".
        params.put("type", fun ? "1" : "2");
        return ApiManager.getInstance().post(ApiUrls.getSocialRooms, params)
                .map(json -> new Gson().<List<AnchorBean>>fromJson(json, new TypeToken<List<AnchorBean>>() {
                }.getType()));
    }

    /** One page of the recommend list: the recommended anchors and a page of hot ones. */
    public Observable<LiveRecommendBean> getRecommendList(int page, String tag, int type, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(type));
        // The response is one object, not a list, unlike the other calls.
        return ApiManager.getInstance().post(ApiUrls.getRoomRecommend, params)
                .map(json -> new Gson().fromJson(json, LiveRecommendBean.class));
    }
}
