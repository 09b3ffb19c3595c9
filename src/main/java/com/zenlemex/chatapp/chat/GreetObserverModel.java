package com.zenlemex.chatapp.chat;

import com.zenlemex.chatapp.friends.model.PickupResult;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.response.BaseResponse;

/**
 * The outcome of one say-hi request: the response or the error, with the ids, the dynamic and the
 * hash code of the caller that started it, so listeners can match it.
 */
public class GreetObserverModel {
    public final BaseResponse<PickupResult> response;
    public final ApiException exception;
    public final String[] ids;
    public final long dynamicId;
    /**
     * This is the hash code of the caller that sent the request, not this model's own. Listeners
     * compare it with theirs to pick their results.
     */
    public final int hashCode;

    /** The dynamic the say-hi was sent from (0 for none). */
    public long getId() {
        return dynamicId;
    }

    public GreetObserverModel(BaseResponse<PickupResult> response, ApiException exception, String[] ids, long dynamicId, int hashCode) {
        this.response = response;
        this.exception = exception;
        this.ids = ids;
        this.dynamicId = dynamicId;
        this.hashCode = hashCode;
    }
}
