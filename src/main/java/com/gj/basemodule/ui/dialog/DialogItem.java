package com.gj.basemodule.ui.dialog;

/** One row of a ListDialog: its text, whether it can be chosen, and the caller's type for it. */
public class DialogItem {
    public String text;
    /**
     * A disabled item is still listed; tapping it only skips the listener.
     */
    public boolean enable;
    public int type;

    public DialogItem(String text, boolean enable, int type) {
        this.text = text;
        this.enable = enable;
        this.type = type;
    }
}
