package com.zenlemex.chatapp.friends;

import androidx.lifecycle.LifecycleOwner;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.chatapp.friends.model.PickupResult;
import com.zenlemex.chatapp.friends.model.RecommendUserBean;
import com.zenlemex.chatapp.model.FriendGiftModel;

import java.util.List;

/**
 * The friends home page (chat tab): the page that hosts the business tabs.
 */
public interface FriendsContract {

    /**
     * Has no calls: the lists load in each tab's FriendInternalPresenter.
     */
    interface IFriendPresenter {
    }

    /**
     * Implemented by the friends home page. It reuses the say-hi prompts of a tab view and adds
     * the gift, recommendation and auto say-hi results.
     */
    interface IFriendsView {
        void setPresenter(IFriendPresenter presenter);

        LifecycleOwner getLifecycleOwner();

        BaseMFragmentActivity getMActivity();

        void pickupSuccess(String[] ids, List<PickupResult.MessageBean> message, long totalCoin);

        void getLastGiftSuccess(FriendGiftModel gift);

        void showFirstRechargeDialog(String img);

        void goToRechargeTask(String url);

        void getRecommendUserSuccess(List<RecommendUserBean> user);

        void switchAutoPickupSuccess(boolean isOpen);

        void noAvatar(String msg);

        void auditAvatar();

        void showRealPersonAuthDialog();

        void loadError(int code, String message);

        void showRedEnvelope(String id);

        void showVoiceAndRealPeopleDialog();
    }
}
