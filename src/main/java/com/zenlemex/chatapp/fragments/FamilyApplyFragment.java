package com.zenlemex.chatapp.fragments;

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
 * The applications to join the user's family. Plain host for now: the family issue adds the
 * list (familyApplyList) and refusing (procFamilyApply).
 */
public class FamilyApplyFragment extends Fragment {

    public static FamilyApplyFragment newInstance() {
        return new FamilyApplyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host_chat, container, false);
        ((TextView) view.findViewById(R.id.tvFragmentTitle)).setText(R.string.family_apply_empty);
        return view;
    }

    /** Refuses the pending applications; the family issue implements it with the list. */
    public void refuseApply() {
    }
}
