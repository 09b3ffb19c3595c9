package com.gj.rong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gj.rong.model.GiftItem;

import java.util.List;

/** The activity entries over the chat input; a tap opens the entry's link. */
public class ChatActivityLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(GiftItem item);
    }

    private OnItemClickListener listener;

    public ChatActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<GiftItem> items) {
        // Clears old entries so repeated setData calls do not stack them.
        removeAllViews();
        if (items == null) return;
        // 8 dp in pixels; at density 3 that is 24 px horizontally and 12 px vertically.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (GiftItem item : items) {
            TextView view = new TextView(getContext());
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setText(item.name);
            view.setOnClickListener(v -> {
                // listener is read at tap time, so one set after setData still applies. While it
                // is null, taps do nothing.
                if (listener != null) listener.onItemClick(item);
            });
            addView(view);
        }
    }
}
