package com.gj.basemodule.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment built in steps: the layout (getLayoutResId) is inflated into rootView, then
 * initData, initView, initListener and initViewVisibility run in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Activity activity;

    /** The host context, set when the view is created. */
    protected Context context;
    protected final String TAG = getClass().getSimpleName();

    /** The layout to inflate; by default getLayoutId(). */
    protected int getLayoutResId() {
        return getLayoutId();
    }

    /** The other name of the layout (fragments built in initPools / initViews / initData(Bundle)). */
    protected int getLayoutId() {
        return 0;
    }

    /** Shared pools and caches, made before any view is set up. */
    protected void initPools() {
    }

    protected void initViews() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /** Called when the fragment becomes visible to the user (onResume). */
    protected void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first time the fragment is shown.
        onVisible();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initViewVisibility(Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        // context is the host activity, taken here rather than in onAttach.
        context = activity;
        // getLayoutResId returns 0 unless overridden, and inflating 0 throws, so a subclass must
        // give a layout.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // All of these run inside onCreateView, before getView() is set. They must use rootView.
        initPools();
        initData();
        initView();
        initViews();
        initData(savedInstanceState);
        initListener();
        initViewVisibility(savedInstanceState);
        return rootView;
    }
}
