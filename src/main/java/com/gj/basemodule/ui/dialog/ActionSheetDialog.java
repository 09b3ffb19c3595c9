package com.gj.basemodule.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A sheet of choices at the bottom of the screen. */
public class ActionSheetDialog {

    public enum SheetItemColor {
        BLACK(0xFF333333), RED(0xFFFF4444), BLUE(0xFF037BFF);

        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Activity activity;
    private Dialog dialog;
    private LinearLayout items;

    public ActionSheetDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must be called before any other method; they all use the dialog and list made here.
     */
    public ActionSheetDialog builder() {
        dialog = new Dialog(activity);
        items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(items);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, int iconRes, OnSheetItemClickListener listener) {
        // One-based and fixed when added: the first item reports 1, the second 2.
        final int which = items.getChildCount() + 1;
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextColor(color.color);
        // An iconRes of 0 shows no icon.
        item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        item.setGravity(Gravity.CENTER);
        // The value is in pixels, not dp.
        item.setMinHeight(120);
        item.setOnClickListener(v -> {
            // The sheet is closed before the listener runs, so the listener can open another
            // dialog.
            dialog.dismiss();
            if (listener != null) listener.onClick(which);
        });
        items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        dialog.show();
    }
}
