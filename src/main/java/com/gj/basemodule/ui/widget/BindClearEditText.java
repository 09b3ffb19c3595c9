package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 可绑定清除按钮的输入框：有内容时显示清除按钮，点击清除按钮清空内容
 */
public class BindClearEditText extends AppCompatEditText {

    private View clearView;

    public BindClearEditText(Context context) {
        super(context);
    }

    public BindClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定清除按钮
     *
     * @param view 清除按钮，只在输入框有内容时可见
     */
    public void bindClearView(View view) {
        // One clear view at a time. Binding another leaves the earlier view's click listener and
        // visibility as they were.
        clearView = view;
        // setText("") passes through onTextChanged, which hides the clear view.
        view.setOnClickListener(v -> setText(""));
        // Sets visibility now for text already in the field.
        updateClearView();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also runs from the TextView constructor, before any clear view is bound.
        updateClearView();
    }

    private void updateClearView() {
        if (clearView != null) {
            clearView.setVisibility(length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
