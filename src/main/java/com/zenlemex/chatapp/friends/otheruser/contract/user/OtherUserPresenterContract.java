package com.zenlemex.chatapp.friends.otheruser.contract.user;

import com.zenlemex.chatapp.dynamic.model.DynamicExtraBean;
import com.zenlemex.chatapp.friends.model.Angel;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.model.FamilyDetailModel;
import com.zenlemex.chatapp.model.MyGiftModel;

import java.util.List;

/** Loads one user's profile and does what the profile screen offers. */
public interface OtherUserPresenterContract {
    /**
     * Reloads the current user.
     */
    void refresh();

    /**
     * Switches the screen to userId and reloads everything for it.
     */
    void refresh(String userId, Object extra);

    /** Reloads when the profile may have changed while the screen was away. */
    void checkRefresh();

    /** followed: whether the user is followed now (then this unfollows). */
    void follow(boolean followed);

    void startChat(boolean isFromGift);

    void reportUser();

    void blockUser();

    /**
     * False while no profile has loaded.
     */
    boolean isBlocked();

    /**
     * Null until the profile has loaded.
     */
    OtherUserBean getUserBean();

    List<MyGiftModel> getGifts();

    List<String> getLabels();

    String getLabelInfo();

    Angel getAngelInfo();

    DynamicExtraBean getExtraInfo();

    FamilyDetailModel getFamilyDetail();
}
