package com.gj.basemodule.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** A bottom sheet of one layout: initWidget, initListener and initData run once its view is made. */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    protected abstract int getLayoutRes();

    protected abstract void initWidget(View view);

    protected abstract void initListener();

    protected abstract void initData();

    /** How dark the screen behind the sheet gets. */
    protected float getDimAmount() {
        // Ranges from 0 (no dim) to 1 (fully dark).
        return 0.5f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initWidget runs first, so listeners and data can use the views it finds.
        initWidget(view);
        initListener();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is set up by the base onStart, so the dim is applied here and not
        // earlier.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(getDimAmount());
        }
    }
}
