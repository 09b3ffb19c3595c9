package com.lormedex.social.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormedex.calridex.live.model.LiveGiftNum;

import java.util.List;

/** The count list above the count button: one row per preset (num and tag), the last being "custom". */
public class GiftNumberPopup extends PopupWindow {

    public interface OnNumberPickedListener {
        void onNumberPicked(LiveGiftNum num);
    }

    private final Context context;
    private final OnNumberPickedListener listener;
    private final LinearLayout list;

    public GiftNumberPopup(Context context, OnNumberPickedListener listener) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.listener = listener;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        setContentView(list);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setNumbers(List<LiveGiftNum> numbers) {
        // Rebuilds every row on each call. Null leaves the popup empty.
        list.removeAllViews();
        if (numbers == null) return;
        for (LiveGiftNum num : numbers) {
            TextView row = new TextView(context);
            // Padding is in pixels, not dp.
            row.setPadding(24, 12, 24, 12);
            // A preset with no num shows only its tag. Otherwise it shows num, two spaces and the
            // tag, e.g. "99  " when tag is null.
            row.setText(num.num == null ? num.tag : num.num + "  " + (num.tag == null ? "" : num.tag));
            row.setOnClickListener(v -> {
                // Closes before the listener runs, whichever row was tapped.
                dismiss();
                listener.onNumberPicked(num);
            });
            list.addView(row);
        }
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
