package com.gj.rong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Floats "+N" over the intimacy bar when intimacy grows. */
public class IntimacyViewContainer extends FrameLayout {

    public IntimacyViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAddValue(String value) {
        TextView text = new TextView(getContext());
        text.setText("+" + value);
        // Each call adds its own view, so several values can float at once.
        addView(text);
        // Each view is removed when its 1200 ms fade ends.
        text.animate().translationY(-60f).alpha(0f).setDuration(1200)
                .withEndAction(() -> removeView(text)).start();
    }

    public void stop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Stops every float before removeAllViews drops them at once.
            child.animate().cancel();
        }
        removeAllViews();
    }
}
