package com.lormedex.calridex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The FrameLayout the app's own touch-handling layouts (ScrollRootLayout) build on. */
public class CustomerFrameLayout extends FrameLayout {

    public CustomerFrameLayout(Context context) {
        super(context);
    }

    /**
     * The constructor that inflation from XML calls.
     */
    public CustomerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
