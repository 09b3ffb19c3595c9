package com.lormedex.calridex.ui;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.gj.basemodule.ui.dialog.DialogBuilder;
import com.lormedex.calridex.R;

/** The dialog for typing a gift count of one's own; a positive count goes to the listener on confirm. */
public class CustomNumberDialog {

    public interface OnNumberListener {
        void onNumber(String number);
    }

    private final Context context;
    private final DialogBuilder.NormalDialogBuilder builder;
    private final EditText input;
    private DialogBuilder dialog;

    public CustomNumberDialog(Context context, OnNumberListener listener) {
        this.context = context;
        input = new EditText(context);
        input.setId(R.id.et_custom_gift_number);
        // A number-only keyboard, so no minus sign can be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder = new DialogBuilder.NormalDialogBuilder(context)
                .setCustomView(input)
                .setNegativeText(R.string.gift_number_cancel)
                .setPositiveText(R.string.gift_number_confirm)
                .setPositiveListener(v -> {
                    String text = input.getText().toString().trim();
                    int number;
                    try {
                        // Empty text, or a count beyond the int range, fails to parse and counts
                        // as 0, so nothing is sent.
                        number = Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        number = 0;
                    }
                    // Sent back reformatted, so "007" arrives as "7".
                    if (number > 0) listener.onNumber(String.valueOf(number));
                });
    }

    public DialogBuilder.NormalDialogBuilder getBuilder() {
        return builder;
    }

    public void setGiftName(String name) {
        builder.setMessage(context.getString(R.string.gift_number_custom_title, name));
    }

    public void setNumber(String number) {
        input.setText(number);
    }

    public void show() {
        // A new dialog is built on every show, so changes made through getBuilder apply from the
        // next show.
        dialog = builder.build();
        dialog.show();
    }
}
