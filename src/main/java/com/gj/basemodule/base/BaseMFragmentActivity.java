package com.gj.basemodule.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 页面基类：设置布局后依次 initWidgets、setEventsListeners、initData
 */
public abstract class BaseMFragmentActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    protected Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout is set before initImmersionBar and initMembers, so views can be found.
        setContentView(getLayoutRes());
        initImmersionBar();
        initMembers();
        initWidgets();
        setEventsListeners();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages and runDelayed posts so none run on a destroyed page.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract int getLayoutRes();

    /** 状态栏：透明，深色文字 */
    protected void initImmersionBar() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
    }

    /** Looks up the page's views (before initWidgets). */
    protected void initMembers() {
    }

    protected void initWidgets() {
    }

    /** A message sent with sendMsg, on the main thread. */
    protected void handleMessage(android.os.Message msg) {
    }

    protected void sendMsg(android.os.Message msg) {
        // Always handled on the main thread by handleMessage, even when sent from another thread.
        mHandler.sendMessage(msg);
    }

    protected void setEventsListeners() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void runDelayed(Runnable runnable, long delayMillis) {
        // Dropped in onDestroy if it has not run yet.
        mHandler.postDelayed(runnable, delayMillis);
    }
}
