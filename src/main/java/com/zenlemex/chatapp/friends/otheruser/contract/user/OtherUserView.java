package com.zenlemex.chatapp.friends.otheruser.contract.user;

import android.app.Activity;

/** The profile screen as OtherUserPresenter sees it. */
public interface OtherUserView {
    void onUserInfoLoaded();

    void onGiftsLoaded();

    void onExtraDataLoaded();

    void onRefreshFinished();

    void setFollowedState();

    void setUnfollowedState();

    /**
     * Called for startChat with the same isFromGift.
     */
    void startChatIfReady(boolean isFromGift);

    void showToast(int resId);

    void openSocialPay();

    /**
     * Callbacks run only while this is true, since answers can arrive after the screen left.
     */
    boolean isActivityAdded();

    Activity getHostActivity();
}
