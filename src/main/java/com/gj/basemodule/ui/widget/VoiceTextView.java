package com.gj.basemodule.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * "Hold to talk": reports 1 when pressed, 2 while the finger stays in, 3 when it moves out,
 * 4 when released inside (send) and 5 when released outside (cancel).
 */
public class VoiceTextView extends AppCompatTextView {

    public static final int STATUS_START = 1;
    public static final int STATUS_RECORDING = 2;
    public static final int STATUS_WILL_CANCEL = 3;
    public static final int STATUS_FINISH = 4;
    public static final int STATUS_CANCEL = 5;

    private Function1<Integer, Unit> onStatusChanged;
    private int status;

    public VoiceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStatusChanged(Function1<Integer, Unit> listener) {
        onStatusChanged = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y is relative to the view's top and negative above it. The finger counts as inside up to
        // one view height above the top, so with a height of 120 px, y = -100 is inside and y =
        // -150 is outside. Below and to the sides always count as inside.
        boolean inside = event.getY() >= -getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                set(STATUS_START);
                // Returning true on DOWN is what makes MOVE and UP reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                set(inside ? STATUS_RECORDING : STATUS_WILL_CANCEL);
                return true;
            case MotionEvent.ACTION_UP:
                set(inside ? STATUS_FINISH : STATUS_CANCEL);
                return true;
            case MotionEvent.ACTION_CANCEL:
                set(STATUS_CANCEL);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void set(int next) {
        // Many MOVE events arrive with the same status; only changes reach the listener.
        if (next == status) return;
        status = next;
        if (onStatusChanged != null) onStatusChanged.invoke(next);
    }
}
