/*
 * Stand-in for the Sobot SDK's com.sobot.chat.utils.ToastUtil (the SDK is not served): shows the
 * text as a plain toast.
 */
package com.sobot.chat.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showCustomToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
