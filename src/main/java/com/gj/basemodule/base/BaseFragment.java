package com.gj.basemodule.base;

import android.app.Activity;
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

    protected abstract int getLayoutResId();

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
        rootView = inflater.inflate(getLayoutResId(), container, false);
        initData();
        initView();
        initListener();
        initViewVisibility(savedInstanceState);
        return rootView;
    }
}
