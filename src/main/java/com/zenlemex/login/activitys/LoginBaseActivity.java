package com.zenlemex.login.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlemex.login.LoginActivityManager;

/**
 * 登录流程页面的基类：设置布局后依次 initView、bindClickListeners、initData
 */
public abstract class LoginBaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered so that finishAll can close it. onDestroy removes it again.
        LoginActivityManager.getInstance().add(this);
        setContentView(getLayoutId());
        initImmersionBar();
        initView();
        bindClickListeners();
        // Views are found before listeners are bound, and both happen before initData, which may
        // use them.
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        LoginActivityManager.getInstance().remove(this);
        // Drops pending runDelayed tasks so none runs on a destroyed page.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void initImmersionBar() {
    }

    protected abstract void initView();

    protected abstract void bindClickListeners();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 网络出错后重试
     */
    public void onRetry() {
    }

    protected void runDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    protected void gotoActivityForResult(Class<?> activityClass, int requestCode, String key, String value) {
        Intent intent = new Intent(this, activityClass);
        // A null key adds no extra. A null value with a key is still put.
        if (key != null) {
            intent.putExtra(key, value);
        }
        startActivityForResult(intent, requestCode);
    }
}
