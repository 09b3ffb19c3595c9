package com.zenlemex.chatapp.friends;

/**
 * Presenter of the friends home page: the lists load in each tab's own presenter, so it only
 * hands itself to the view.
 */
public class FriendsPresenter implements FriendsContract.IFriendPresenter {

    public FriendsPresenter(FriendsContract.IFriendsView view) {
        // The view only keeps this presenter; each tab's FriendInternalPresenter does the loading.
        view.setPresenter(this);
    }
}
