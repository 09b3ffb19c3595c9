package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** The recording panel over the chat: shown while recording, with a hint for each status. */
public class VoiceView extends TextView {

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The VoiceTextView status: 1 and 2 recording, 3 release to cancel, 4 and 5 done. */
    public void setStatus(Integer status) {
        // Null counts as 0, which hides the panel.
        int s = status == null ? 0 : status;
        // Visible only for 1 to 3. 4, 5 and any other value hide it.
        setVisibility(s == 1 || s == 2 || s == 3 ? View.VISIBLE : View.GONE);
        setText(s == 3 ? "Release to cancel" : "Slide up to cancel");
    }
}
