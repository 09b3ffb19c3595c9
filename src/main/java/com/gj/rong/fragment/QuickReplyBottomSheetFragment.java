package com.gj.rong.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gj.rong.chat.ChatConfigCache;
import com.gj.rong.model.GiftItem;

import java.util.function.Consumer;

/** The quick replies of the chat (from the chat config): a tap sends the reply's text. */
public class QuickReplyBottomSheetFragment extends DialogFragment {

    public interface OnReplyClickListener {
        void onReplyClick(String text);
    }

    private OnReplyClickListener onReplyClickListener;
    /**
     * Kept apart because a DialogFragment installs itself as its dialog's dismiss listener.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        onReplyClickListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Rows are built inside the callback; the root is returned whether or not they have been
        // added yet.
        ChatConfigCache.getInstance().loadConfigs(this, configs -> {
            for (GiftItem item : configs) {
                TextView row = new TextView(requireContext());
                row.setText(item.name);
                row.setOnClickListener(v -> {
                    // The text sent is the item's name. The dialog closes after every tap, even
                    // when no listener is set.
                    if (onReplyClickListener != null) onReplyClickListener.onReplyClick(item.name);
                    dismiss();
                });
                root.addView(row);
            }
        });
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the DialogFragment's own dismiss handling.
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }
}
