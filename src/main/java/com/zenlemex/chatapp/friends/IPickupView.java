package com.zenlemex.chatapp.friends;

import com.zenlemex.chatapp.friends.model.PickupResult;

import java.util.List;

/**
 * Where PickupHelper.dealPickResult sends a say-hi outcome. T is the presenter of the view.
 */
public interface IPickupView<T> {
    /**
     * Sent once per successful say-hi.
     */
    void onPickupSuccess(String[] ids, List<PickupResult.MessageBean> msgList, long totalCoin);

    void showRedPacket(String redPacketId);

    void showRecharge(String url);

    void showPickupImage(String img);

    void onPickupLimited();

    void onPickupBusy();

    void onPickupExpired();

    /**
     * Carries only text; onFailure carries the server's code as well.
     */
    void showErrorMessage(String msg);

    void onFailure(int code, String msg);
}
