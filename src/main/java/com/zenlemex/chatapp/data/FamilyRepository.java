package com.zenlemex.chatapp.data;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;

import java.util.Collections;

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
        return ApiManager.getInstance()
                .post(ApiUrls.acceptFamilyInvite, Collections.singletonMap("inviterId", inviterId))
                .map(data -> new ImSubscribeResponse());
    }
}
