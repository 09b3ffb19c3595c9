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

    private static final LiveRepository INSTANCE = new LiveRepository();

    public static LiveRepository getInstance() {
        return INSTANCE;
    }

    /** Reports the ids (comma-joined) of the covers a list showed, and the list (via). */
    public Observable<JsonElement> reportCovers(String ids, String via) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        params.put("via", via);
        return ApiManager.getInstance().post(REPORT_COVERS, params);
    }
}
