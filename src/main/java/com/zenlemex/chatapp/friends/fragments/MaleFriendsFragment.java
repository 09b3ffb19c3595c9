package com.zenlemex.chatapp.friends.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sudui.jiaoyou.R;

/**
 * The friends tab (first tab of the main page). Plain host for now; the friends issue adds the
 * lists.
 */
public class MaleFriendsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host_chat, container, false);
        ((TextView) view.findViewById(R.id.tvFragmentTitle)).setText(R.string.friends_tab_title_chat);
        return view;
    }
}
