package com.zenlemex.chatapp.dynamic.interfaces;

import com.zenlemex.chatapp.friends.model.PickupResult;

import java.util.List;

/**
 * A say-hi sent from a dynamic succeeded.
 */
public interface DynamicPickupView<T> {
    /**
     * Called with the dynamic, the users greeted, the messages sent and the coins spent.
     */
    void onPickupSuccess(long dynamicId, String[] ids, List<PickupResult.MessageBean> msgList, long totalCoin);
}
