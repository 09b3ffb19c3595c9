package com.zenlemex.login.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenlemex.login.R;

/**
 * 获取验证码的倒计时按钮：倒计时期间不可点击并显示剩余秒数，结束后恢复原文字
 */
public class CountDownTextView extends AppCompatTextView {

    private static final int COUNT_DOWN_SECONDS = 60;

    /**
     * Main-looper handler, because tick calls setText, which must run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence originalText;
    private int secondsLeft;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Shows 60 down to 1, one a second. The tick that finds 0 restores the text, so a full
            // run takes about 60 seconds.
            if (secondsLeft > 0) {
                setText(getContext().getString(R.string.count_down_seconds, secondsLeft));
                secondsLeft--;
                handler.postDelayed(this, 1000L);
            } else {
                finishCountDown();
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始 60 秒倒计时；倒计时中再次调用则重新计时
     */
    public void startCountDown() {
        // Drops any pending tick so a restart never runs two chains at once.
        handler.removeCallbacks(tick);
        // Keeps the text from before the first start. On a restart getText() would return the
        // countdown label.
        if (!counting) {
            originalText = getText();
            counting = true;
        }
        setEnabled(false);
        secondsLeft = COUNT_DOWN_SECONDS;
        // Runs the first tick now, so 60 shows without a one-second wait.
        tick.run();
    }

    private void finishCountDown() {
        handler.removeCallbacks(tick);
        // finish can run twice (reaching 0, then detach); the flag restores the text only once.
        if (counting) {
            counting = false;
            setText(originalText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so the handler no longer holds the detached view.
        finishCountDown();
        super.onDetachedFromWindow();
    }
}
