package com.lormedex.calridex.common.api;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormedex.calridex.model.AnchorBean;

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

    private static final AnchorApi INSTANCE = new AnchorApi();

    public static AnchorApi getInstance() {
        return INSTANCE;
    }

    /**
     * One page (from 0) of anchors: type 10 the followed anchors, any other type that room list
     * (2 hot), narrowed to a tag when tag is not null.
     */
    public Observable<List<AnchorBean>> getAnchors(int page, String tag, int type, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(type));
        if (tag != null) {
            params.put("tag", tag);
        }
        String path = type == TYPE_FOLLOW ? ApiUrls.getUserAttentionsUrl
                : tag != null ? ApiUrls.getRoomsByTagUrl : ApiUrls.getRoomsUrl;
        return ApiManager.getInstance().post(path, params)
                .map(json -> new Gson().<List<AnchorBean>>fromJson(json, new TypeToken<List<AnchorBean>>() {
                }.getType()));
    }
}
