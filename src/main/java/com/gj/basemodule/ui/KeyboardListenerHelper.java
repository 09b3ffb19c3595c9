package com.gj.basemodule.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Tells when the soft keyboard of an activity shows or hides, from its visible frame. */
public final class KeyboardListenerHelper {

    public interface KeyboardStateListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    private KeyboardListenerHelper() {
    }

    public static void setListener(Activity activity, KeyboardStateListener listener) {
        if (activity == null || listener == null) return;
        View root = activity.getWindow().getDecorView();
        // Holds the height reported by the last show, 0 while hidden, so show and hide fire once
        // per change and hide reports that height.
        final int[] last = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            // The keyboard height is the part of the decor view below the visible frame.
            int height = root.getHeight() - r.bottom;
            // Only a gap over a fifth of the root counts as a keyboard. For example, with a 2000
            // px root the gap must exceed 400 px, so smaller gaps are ignored.
            boolean shown = height > root.getHeight() / 5;
            if (shown && last[0] == 0) {
                last[0] = height;
                listener.onKeyboardShow(height);
            } else if (!shown && last[0] != 0) {
                listener.onKeyboardHide(last[0]);
                last[0] = 0;
            }
        });
    }
}
