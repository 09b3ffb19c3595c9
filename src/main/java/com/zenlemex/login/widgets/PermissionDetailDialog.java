package com.zenlemex.login.widgets;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zenlemex.login.R;

/**
 * 权限说明弹窗：说明应用会申请的权限及用途，只有一个确认按钮
 */
public class PermissionDetailDialog extends AlertDialog {

    /**
     * @param listener 点击确认时回调，回调后弹窗关闭
     */
    public PermissionDetailDialog(Context context, DialogInterface.OnClickListener listener) {
        // A null listener still gives a confirm button that only closes the dialog.
        super(context);
        setTitle(R.string.permission_detail_title);
        setMessage(context.getString(R.string.permission_detail_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.permission_detail_confirm), listener);
    }
}
