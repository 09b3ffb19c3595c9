package com.lormedex.calridex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gj.rong.conversations.ConversationListFragment;
import com.lormedex.calridex.R;

/**
 * 主页消息 tab：会话列表放在 R.id.flMessageContainer 里
 */
public class MessageFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain R.id.flMessageContainer, which is used below.
        return inflater.inflate(R.layout.fragment_live_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager restores the earlier list, so adding again would
        // stack two lists.
        if (getChildFragmentManager().findFragmentById(R.id.flMessageContainer) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.flMessageContainer, ConversationListFragment.newInstance())
                    .commitNow();
        }
    }

    /** The conversation list shown in this tab, once its view exists. */
    @Nullable
    public ConversationListFragment getConversationListFragment() {
        // Returns null before the view exists, or when the container holds something else.
        Fragment f = getChildFragmentManager().findFragmentById(R.id.flMessageContainer);
        return f instanceof ConversationListFragment ? (ConversationListFragment) f : null;
    }
}
