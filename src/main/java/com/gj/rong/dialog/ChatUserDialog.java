package com.gj.rong.dialog;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/** The other user's card from the chat title: it opens the profile. */
public class ChatUserDialog {
    private final Context context;

    public ChatUserDialog(Context context) {
        this.context = context;
    }

    public void showUser(String uid, String nickname) {
        ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", uid).navigation(context);
    }
}
