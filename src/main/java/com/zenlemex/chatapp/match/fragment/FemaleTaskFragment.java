package com.zenlemex.chatapp.match.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The user's task guide on the video-date page; hidden when empty.
 */
public class FemaleTaskFragment extends Fragment {

    /**
     * The argument key shared by newInstance and onCreateView.
     */
    private static final String KEY = "guide";
    private TextView textView;

    /**
     * Kept in the arguments Bundle so the guide survives the fragment being recreated by the
     * system.
     */
    public static FemaleTaskFragment newInstance(String guide) {
        FemaleTaskFragment fragment = new FemaleTaskFragment();
        Bundle args = new Bundle();
        args.putString(KEY, guide);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        // With no arguments the guide is null and the view starts hidden.
        updateGuide(getArguments() != null ? getArguments().getString(KEY) : null);
        return textView;
    }

    /**
     * Does nothing until onCreateView has run, and the text passed here is not stored for later.
     */
    public void updateGuide(@Nullable String guide) {
        if (textView != null) {
            textView.setText(guide);
            // null or "" gives GONE; anything else, even blank spaces, is shown.
            textView.setVisibility(guide == null || guide.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
