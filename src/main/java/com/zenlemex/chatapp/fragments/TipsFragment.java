package com.zenlemex.chatapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sudui.jiaoyou.R;

/**
 * A tip shown over a page's child fragments: a plain tab host; the app only shows it.
 */
public class TipsFragment extends Fragment {

    /** @param female whether the tip is for a woman */
    public static TipsFragment newInstance(boolean female) {
        // The flag goes into the arguments rather than a field, so it is still there when the
        // system recreates the fragment.
        TipsFragment fragment = new TipsFragment();
        Bundle args = new Bundle();
        args.putBoolean("female", female);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_host_chat, container, false);
    }
}
