package com.zenlemex.chatapp.friends;

import android.text.TextUtils;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlemex.chatapp.friends.model.PickupResult;
import com.zenlemex.chatapp.friends.model.RecommendUserBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import tv.zenlemex.core.network.response.BaseResponse;
import tv.zenlemex.core.network.response.Response;

/**
 * Friends requests.
 */
public final class FriendsRepository {

    /**
     * Created eagerly with the class; it holds no state.
     */
    private static final FriendsRepository INSTANCE = new FriendsRepository();

    public static FriendsRepository getInstance() {
        return INSTANCE;
    }

    /** Says hi to the users ids (from a dynamic when dynamicId is not 0). */
    public Observable<BaseResponse<PickupResult>> pickUp(String[] ids, long dynamicId) {
        Map<String, String> params = new HashMap<>();
        // Ids are joined with commas: {"3", "7"} gives "3,7", and an empty array gives "".
        params.put("uids", TextUtils.join(",", ids));
        // 0 is sent as "0" when the say-hi is not from a dynamic.
        params.put("momentId", String.valueOf(dynamicId));
        return ApiManager.getInstance().post(ApiUrls.mfBusinessGreet, params)
                .map(data -> {
                    BaseResponse<PickupResult> response = new BaseResponse<>();
                    response.data = new Gson().fromJson(data, PickupResult.class);
                    return response;
                });
    }

    /** Turns the auto say-hi on or off. */
    public Observable<Response> openOrCloseAutoPickup(boolean open) {
        Map<String, String> params = new HashMap<>();
        // The server takes "1" for on and "0" for off.
        params.put("open", open ? "1" : "0");
        return ApiManager.getInstance().post(ApiUrls.mfAutoGreetAuth, params).map(data -> ok());
    }

    /** The users the matchmaker recommends to say hi to. */
    public Observable<List<RecommendUserBean>> getRecommendUser() {
        // Takes no parameters, so an empty map is posted.
        return ApiManager.getInstance().post(ApiUrls.mfRecommendList, new HashMap<>())
                .map(data -> new Gson().<List<RecommendUserBean>>fromJson(data,
                        new TypeToken<List<RecommendUserBean>>() { }.getType()));
    }

    /**
     * Checks that the user may start a video match; a refusal comes as an ApiException with the
     * reason's code (no avatar, no coins, video calls off...).
     */
    public Observable<Response> checkCouldBeStartVideo() {
        // Reaching map means the check passed; a refusal never gets here and goes down the error
        // path.
        return ApiManager.getInstance().post(ApiUrls.mfCheckVideoMatch, new HashMap<>()).map(data -> ok());
    }

    /** The banners over the friends lists. */
    public Observable<com.zenlemex.chatapp.friends.model.BannerModel> getChatBanner() {
        return ApiManager.getInstance().post(ApiUrls.getMfIndexConfig, new HashMap<>())
                .map(data -> new Gson().fromJson(data, com.zenlemex.chatapp.friends.model.BannerModel.class));
    }

    /** ApiManager hands on only successful envelopes, so their code is 0. */
    private static Response ok() {
        // Only called in map after a successful request, so code is always 0 and msg is empty.
        Response response = new Response();
        response.code = 0;
        response.msg = "";
        return response;
    }
}
