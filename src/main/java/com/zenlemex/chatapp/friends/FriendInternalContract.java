package com.zenlemex.chatapp.friends;

import androidx.lifecycle.LifecycleOwner;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.chatapp.friends.model.FriendsUserBean;
import com.zenlemex.chatapp.friends.model.PickupResult;

import java.util.List;

/**
 * One business tab of the friends home page: its user list and say-hi.
 */
public interface FriendInternalContract {

    /**
     * Implemented by FriendInternalPresenter, one per business tab.
     */
    interface IFriendPresenter {
        /** Loads page (from 0) of the tab's users. */
        void loadUsers(int page, int tab);

        /** Says hi to the users. */
        void sayHello(String[] ids);
    }

    interface IFriendsView {
        void setPresenter(IFriendPresenter presenter);

        LifecycleOwner getLifecycleOwner();

        BaseMFragmentActivity getMActivity();

        /**
         * FriendInternalPresenter never passes null data: a failure brings an empty list and
         * errorMsg. page echoes the request, so 0 tells a first page from further ones.
         */
        void loadDataResult(int page, boolean success, List<FriendsUserBean> data, String errorMsg);

        /**
         * code is 0 when the message comes without one.
         */
        void loadError(int code, String message);

        void showRedEnvelope(String id);

        /**
         * ids are the users just greeted.
         */
        void pickupSuccess(String[] ids, List<PickupResult.MessageBean> message, long totalCoin);

        void showFirstRechargeDialog(String img);

        void goToRechargeTask(String url);

        void noAvatar(String msg);

        void auditAvatar();

        void showRealPersonAuthDialog();

        void showVoiceAndRealPeopleDialog();
    }
}
