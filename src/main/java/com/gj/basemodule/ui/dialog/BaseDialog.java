package com.gj.basemodule.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/** The base library's dialog: a Dialog in the given theme. */
public class BaseDialog extends Dialog {
    /**
     * 0 as themeResId gives the context's default dialog theme.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
