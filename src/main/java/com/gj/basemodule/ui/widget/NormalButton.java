package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 普通按钮：绑定输入框后，只有所有输入框都有内容时才可点击
 */
public class NormalButton extends AppCompatButton {

    private EditText[] inputs = new EditText[0];

    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateEnabled();
        }
    };

    public NormalButton(Context context) {
        super(context);
    }

    public NormalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定输入框，按钮可用状态随输入变化
     */
    public void bindInputs(EditText... editTexts) {
        // Detaches the old inputs first so they stop changing this button.
        for (EditText input : inputs) {
            input.removeTextChangedListener(inputWatcher);
        }
        // The array is kept as passed; with no inputs the button is always enabled.
        inputs = editTexts;
        for (EditText input : inputs) {
            input.addTextChangedListener(inputWatcher);
        }
        // Sets the state now from the text already entered.
        updateEnabled();
    }

    private void updateEnabled() {
        boolean allFilled = true;
        for (EditText input : inputs) {
            // Empty means no characters, so whitespace alone counts as filled.
            if (TextUtils.isEmpty(input.getText())) {
                allFilled = false;
                break;
            }
        }
        // This overrides any setEnabled from elsewhere on every text change of a bound input.
        setEnabled(allFilled);
    }
}
