package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A page that shows its content, or in its place a loading, empty or error state.
 * Status: 0 loading, 1 empty, 2 error, 3 content.
 */
public class SuperLoadingLayout extends FrameLayout {

    public static final int STATUS_LOADING = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_CONTENT = 3;

    private TextView stateView;
    private int status = STATUS_CONTENT;

    public SuperLoadingLayout(Context context) {
        this(context, null);
    }

    public SuperLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asked to load the page's data: when set, and again when the error state is tapped. */
    public interface OnStartLoadDataListener {
        void onStartLoadData();
    }

    private OnStartLoadDataListener startLoadDataListener;

    /** Shows the loading state and starts the first load. */
    public void setOnStartLoadDataListener(OnStartLoadDataListener listener) {
        startLoadDataListener = listener;
        // Must run before the click listener is set: showStatus creates stateView on its first
        // call, and stateView is null until then.
        showStatus(STATUS_LOADING);
        stateView.setOnClickListener(v -> {
            // Taps reload only from the error state. Taps while loading or empty do nothing.
            if (status == STATUS_ERROR && startLoadDataListener != null) {
                showStatus(STATUS_LOADING);
                startLoadDataListener.onStartLoadData();
            }
        });
        if (listener != null) listener.onStartLoadData();
    }

    public int getStatus() {
        return status;
    }

    public void showStatus(int status) {
        this.status = status;
        // Created on first use and added last, so it draws above every content child.
        if (stateView == null) {
            stateView = new TextView(getContext());
            stateView.setGravity(Gravity.CENTER);
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        boolean content = status == STATUS_CONTENT;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // INVISIBLE rather than GONE, so content children keep their measured size while the
            // state text covers them.
            if (child != stateView) child.setVisibility(content ? VISIBLE : INVISIBLE);
        }
        stateView.setVisibility(content ? GONE : VISIBLE);
        // Any status other than 0, 1 or 3 shows the error text.
        stateView.setText(status == STATUS_LOADING ? "Loading…" : status == STATUS_EMPTY ? "Nothing here yet" : "Failed to load");
    }
}
