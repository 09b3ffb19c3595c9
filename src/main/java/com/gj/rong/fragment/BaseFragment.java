package com.gj.rong.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The chat module's fragment base: inflates getLayoutRes(), then runs initViews, initPresenter,
 * initData (with the arguments) and bindListeners in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Activity activity;

    public abstract int getLayoutRes();

    protected abstract void initViews();

    protected void initPresenter() {
    }

    protected void initData(Bundle args) {
    }

    protected void bindListeners() {
    }

    /** The host hands its touch events on before dispatching them. */
    public void dispatchTouchEvent(MotionEvent event) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutRes(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before the presenter, data and listener steps that may use them.
        initViews();
        initPresenter();
        // Subclasses never get null arguments; absent arguments arrive as an empty Bundle.
        initData(getArguments() != null ? getArguments() : new Bundle());
        bindListeners();
    }
}
