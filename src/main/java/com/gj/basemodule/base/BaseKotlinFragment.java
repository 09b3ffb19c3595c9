package com.gj.basemodule.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gj.basemodule.listener.OnUpdateListener;

/**
 * Fragment 基类：onCreateView 加载 getLayoutRes()，视图建好后依次调用
 * initMembers、initWidgets、setEventsListeners、initData；作为主页 tab 时收到 tab 切换回调
 */
public abstract class BaseKotlinFragment extends Fragment implements OnUpdateListener {

    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    protected View mRootView;
    /**
     * Every message goes to handleMessage and is always reported as handled.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });
    /** For short delays of the page's own work; cleared with the view. */
    protected Handler handler = mHandler;
    /** For repeating work a page starts and stops itself (onResume / onPause). */
    protected Handler mRotateHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // requireActivity cannot fail here, since the fragment is attached.
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMembers();
        initWidgets();
        setEventsListeners();
        // initData gets the arguments, not savedInstanceState.
        initData(getArguments());
    }

    @Override
    public void onDestroyView() {
        // Drops pending messages and posts on mHandler, and on handler, which is the same object,
        // before the view goes.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        // Null once the view is gone, so late callbacks must not use it.
        mRootView = null;
    }

    protected abstract int getLayoutRes();

    /** Whether the page is on screen now: resumed and not hidden. */
    protected boolean isVisibleToUser() {
        // All three must hold. getUserVisibleHint stays true unless a pager clears it.
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    /** The page became visible to the user (each time it is resumed). */
    protected void onVisibleToUser() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisibleToUser();
    }

    /** A message sent with sendMessageDelayed (through mHandler) has come. */
    protected void handleMessage(Message msg) {
    }

    protected boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mHandler.sendMessageDelayed(msg, delayMillis);
    }

    /** The tag this fragment logs with: its class name. */
    public String getLogTag() {
        return TAG;
    }

    protected void initMembers() {
    }

    protected void initWidgets() {
    }

    protected void setEventsListeners() {
    }

    protected void initData(@Nullable Bundle bundle) {
    }

    @Override
    public void onTabSelected() {
    }

    @Override
    public void onTabUnselected() {
        // Unselect forwards to onTabUnselect and reselect to onTabClickAgain; override those.
        onTabUnselect();
    }

    @Override
    public void onTabReselected() {
        onTabClickAgain();
    }

    @Override
    public void onTabUnselect() {
    }

    @Override
    public void onTabClickAgain() {
    }
}
