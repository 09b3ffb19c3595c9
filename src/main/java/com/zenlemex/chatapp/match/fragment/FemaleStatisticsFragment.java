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
 * The user's video-date statistics; hidden when empty.
 */
public class FemaleStatisticsFragment extends Fragment {

    /**
     * The argument key; newInstance writes it and onCreateView reads it, so both must use this
     * constant.
     */
    private static final String KEY = "statistics";
    private TextView textView;

    /**
     * The text goes in the arguments Bundle rather than a constructor, so it comes back when the
     * system recreates the fragment.
     */
    public static FemaleStatisticsFragment newInstance(String statistics) {
        FemaleStatisticsFragment fragment = new FemaleStatisticsFragment();
        Bundle args = new Bundle();
        args.putString(KEY, statistics);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is one TextView made in code, with no layout file.
        textView = new TextView(inflater.getContext());
        updateStatistics(getArguments() != null ? getArguments().getString(KEY) : null);
        return textView;
    }

    /**
     * Before onCreateView this does nothing, and the text is not kept; a recreated view shows the
     * newInstance argument again.
     */
    public void updateStatistics(@Nullable String statistics) {
        if (textView != null) {
            textView.setText(statistics);
            // Both null and "" hide it with GONE, so it takes no space; any other text, even
            // spaces, shows it.
            textView.setVisibility(statistics == null || statistics.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
