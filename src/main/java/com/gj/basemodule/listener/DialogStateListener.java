package com.gj.basemodule.listener;

import com.gj.basemodule.ui.dialog.DialogBuilder;

/**
 * 对话框状态回调：显示、取消、关闭
 */
public interface DialogStateListener {

    /**
     * Only onShown gets the dialog's builder; the other two stages get nothing.
     */
    void onShown(DialogBuilder dialog);

    void onCancelled();

    void onDismissed();
}
