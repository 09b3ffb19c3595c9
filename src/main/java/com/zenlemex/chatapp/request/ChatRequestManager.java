package com.zenlemex.chatapp.request;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.google.gson.Gson;
import com.zenlemex.chatapp.model.response.ShareLinkToFamilyResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 交友模块的接口请求
 */
public final class ChatRequestManager {

    private static final ChatRequestManager INSTANCE = new ChatRequestManager();
    /**
     * One Gson instance serves every response; Gson instances can be shared across threads.
     */
    private final Gson gson = new Gson();

    private ChatRequestManager() {
    }

    public static ChatRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * 把直播间分享到自己的家族群
     *
     * @param rid  直播间 id
     * @param type 1 主播开播，2 用户开播
     */
    public Observable<ShareLinkToFamilyResponse> shareLinkToFamily(int rid, int type) {
        Map<String, String> params = new HashMap<>();
        // Both values are sent as strings: rid 123 and type 1 go as "123" and "1".
        params.put("rid", String.valueOf(rid));
        params.put("type", String.valueOf(type));
        // A body that does not match ShareLinkToFamilyResponse makes the map step fail the stream.
        return ApiManager.getInstance().post(ApiUrls.chatRoomSendShareMsg, params)
                .map(data -> gson.fromJson(data, ShareLinkToFamilyResponse.class));
    }
}
