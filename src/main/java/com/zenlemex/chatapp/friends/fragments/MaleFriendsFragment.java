package com.zenlemex.chatapp.friends.fragments;

/**
 * The chat tab of the main page: the friends page as FriendsFragmentBase builds it.
 */
public class MaleFriendsFragment extends FriendsFragmentBase {
}
