package com.zenlemex.chatapp.friends;

import android.text.TextUtils;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.google.gson.Gson;
import com.zenlemex.chatapp.friends.model.PickupResult;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import tv.zenlemex.core.network.response.BaseResponse;

/**
 * Friends requests.
 */
public final class FriendsRepository {

    private static final FriendsRepository INSTANCE = new FriendsRepository();

    public static FriendsRepository getInstance() {
        return INSTANCE;
    }

    /** Says hi to the users ids (from a dynamic when dynamicId is not 0). */
    public Observable<BaseResponse<PickupResult>> pickUp(String[] ids, long dynamicId) {
        Map<String, String> params = new HashMap<>();
        params.put("uids", TextUtils.join(",", ids));
        params.put("momentId", String.valueOf(dynamicId));
        return ApiManager.getInstance().post(ApiUrls.mfBusinessGreet, params)
                .map(data -> {
                    BaseResponse<PickupResult> response = new BaseResponse<>();
                    response.data = new Gson().fromJson(data, PickupResult.class);
                    return response;
                });
    }
}
