package com.zenlemex.chatapp.data;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlemex.chatapp.model.FamilyApplyModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import tv.zenlemex.core.network.response.ImSubscribeResponse;

/**
 * Family requests.
 */
public final class FamilyRepository {

    private static final FamilyRepository INSTANCE = new FamilyRepository();

    public static FamilyRepository getInstance() {
        return INSTANCE;
    }

    /** Accepts the invitation inviterId sent to the current user: joins the inviter's family. */
    public Observable<ImSubscribeResponse> acceptFamilyInvite(String inviterId) {
        // The reply body is ignored. A fresh ImSubscribeResponse only signals success, and a
        // failure comes through onError.
        return ApiManager.getInstance()
                .post(ApiUrls.acceptFamilyInvite, Collections.singletonMap("inviterId", inviterId))
                .map(data -> new ImSubscribeResponse());
    }

    /** The applications to join the family the current user owns. */
    public Observable<List<FamilyApplyModel>> familyApplyList() {
        // Gson needs the TypeToken to build a List of FamilyApplyModel rather than raw maps.
        return ApiManager.getInstance().post(ApiUrls.familyApplyList, Collections.emptyMap())
                .map(data -> new Gson().<List<FamilyApplyModel>>fromJson(data, new TypeToken<List<FamilyApplyModel>>() {
                }.getType()));
    }

    /** Accepts (type 1) or refuses (type 2) uid's application; type 2 with a null uid refuses them all. */
    public Observable<ImSubscribeResponse> procFamilyApply(String uid, int type) {
        Map<String, String> params = new HashMap<>();
        // With a null uid the "uid" key is left out entirely.
        if (uid != null) params.put("uid", uid);
        // Only 1 and 2 are used by FamilyApplyFragment.
        params.put("type", String.valueOf(type));
        return ApiManager.getInstance().post(ApiUrls.procFamilyApply, params).map(data -> new ImSubscribeResponse());
    }
}
