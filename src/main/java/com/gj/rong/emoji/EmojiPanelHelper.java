package com.gj.rong.emoji;

import android.app.Activity;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

/** Fills the emoji panel: a grid of emoji and a delete key. */
public class EmojiPanelHelper {

    public interface OnEmojiClickListener {
        void onEmojiClick(SpannableString emoji);

        void onDeleteClick();
    }

    private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F61C, 0x1F622, 0x1F62D,
            0x1F621, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F339, 0x2764, 0x1F381, 0x1F389};

    private OnEmojiClickListener listener;

    public EmojiPanelHelper(Activity activity, ViewGroup panel) {
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(8);
        for (int code : EMOJI) {
            TextView key = new TextView(activity);
            String emoji = new String(Character.toChars(code));
            key.setText(emoji);
            key.setOnClickListener(v -> {
                if (listener != null) listener.onEmojiClick(new SpannableString(emoji));
            });
            grid.addView(key);
        }
        TextView delete = new TextView(activity);
        delete.setText("\u232B");
        delete.setOnClickListener(v -> {
            if (listener != null) listener.onDeleteClick();
        });
        grid.addView(delete);
        panel.addView(grid);
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }
}
