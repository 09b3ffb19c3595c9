package com.gj.basemodule.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** A dialog with a title and a list of choices; a disabled choice does nothing. */
public class ListDialog {

    private final AlertDialog dialog;

    private ListDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ListDialogListener {
        void onItemClick(int i);
    }

    public static class ListDialogBuilder {
        private final Context context;
        private String title;
        private List<DialogItem> items = new ArrayList<>();
        private ListDialogListener listener;

        public ListDialogBuilder(Context context) {
            this.context = context;
        }

        public ListDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The list is kept as given and read at build and again on each tap.
         */
        public ListDialogBuilder setItems(List<DialogItem> items) {
            this.items = items;
            return this;
        }

        public ListDialogBuilder setOnItemClickListener(ListDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public ListDialog build() {
            String[] texts = new String[items.size()];
            // The listener gets the item's position in this list, not its type.
            for (int i = 0; i < texts.length; i++) texts[i] = items.get(i).text;
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(texts, (d, which) -> {
                        // Tapping any item, enabled or not, closes the dialog; only enabled ones
                        // reach the listener.
                        if (items.get(which).enable && listener != null) listener.onItemClick(which);
                    })
                    .create();
            return new ListDialog(dialog);
        }
    }
}
