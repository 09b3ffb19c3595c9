package com.zenlemex.chatapp.dynamic.fragment;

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
 * The dynamics tab. Plain host for now; the dynamics issue adds the list.
 */
public class HomeDynamicFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host_chat, container, false);
        ((TextView) view.findViewById(R.id.tvFragmentTitle)).setText(R.string.dynamic);
        return view;
    }
}
