package com.zenlemex.chatapp.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.model.OnSerialDialogDismissEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Dialogs the main page shows.
 */
public final class CommonDialogs {

    private CommonDialogs() {
    }

    /**
     * Asks the user to turn notifications on; "settings" opens the app's notification settings.
     * Dismissing it, either way, posts OnSerialDialogDismissEvent so the serial queue goes on.
     */
    public static void showNotificationDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.notification_dialog_title_chat)
                .setMessage(R.string.notification_dialog_message_chat)
                .setPositiveButton(R.string.go_to_settings, (dialog, which) -> openNotificationSettings(activity))
                .setNegativeButton(R.string.notification_dialog_cancel_chat, null)
                .setOnDismissListener(dialog -> EventBus.getDefault().post(new OnSerialDialogDismissEvent()))
                .show();
    }

    private static void openNotificationSettings(Activity activity) {
        Intent intent;
        // Android 8.0 (API 26) added per-app notification settings. Older versions get the app
        // details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            // The "package:" URI selects this app's details page.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }

    /**
     * Explains why installing from unknown sources must be allowed (the lines of messages);
     * "settings" opens that setting for this app, for a result with requestCode.
     */
    public static void showInstallUnknowPermissionDialog(Activity activity, List<String> messages, int requestCode) {
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.join("\n", messages))
                .setCancelable(false)
                .setPositiveButton(R.string.go_to_settings, (dialog, which) -> {
                    // From API 26, installing from unknown sources is a per-app permission. Before
                    // that it was one global switch in security settings.
                    Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()))
                            : new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    // The screen is started for a result so the caller can recheck the setting
                    // when it returns with requestCode.
                    activity.startActivityForResult(intent, requestCode);
                })
                .setNegativeButton(R.string.notification_dialog_cancel_chat, null)
                .show();
    }
}
