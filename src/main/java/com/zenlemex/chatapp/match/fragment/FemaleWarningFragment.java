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
 * The warning shown when the user was penalised; hidden when there is none.
 */
public class FemaleWarningFragment extends Fragment {

    /**
     * The argument key; newInstance and onCreateView must agree on it.
     */
    private static final String KEY = "punish";
    private TextView textView;

    /**
     * The text is passed through arguments so it outlives recreation of the fragment.
     */
    public static FemaleWarningFragment newInstance(String punish) {
        FemaleWarningFragment fragment = new FemaleWarningFragment();
        Bundle args = new Bundle();
        args.putString(KEY, punish);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        // Without arguments punish is null, so the warning starts hidden.
        updatePunish(getArguments() != null ? getArguments().getString(KEY) : null);
        return textView;
    }

    /**
     * A call made before onCreateView is dropped; after recreation the view shows the newInstance
     * value again.
     */
    public void updatePunish(@Nullable String punish) {
        if (textView != null) {
            textView.setText(punish);
            // No penalty (null or "") hides the warning entirely; any other text, even blank,
            // shows it.
            textView.setVisibility(punish == null || punish.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
