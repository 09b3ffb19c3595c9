package com.gj.rong;

import android.view.View;

/** The chat's input panels changed: type (1 emoji, 2 image, 3 keyboard...), shown, and the view. */
public interface PanelChangeListener {
    /**
     * show false means the panel of that type was just hidden.
     */
    void onPanelChange(int type, boolean show, View view);
}
