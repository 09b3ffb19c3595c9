package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Guide to upload an avatar, opened from a chat notice and started for a result: a plain screen with its title; the app only opens it.
 */
public class ChatGuideUploadAvatarActivity extends BaseMFragmentActivity {
    /**
     * The caller's onActivityResult gets this requestCode when the screen closes.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChatGuideUploadAvatarActivity.class), requestCode);
    }

    @Override
    protected int getLayoutRes() {
        // This screen shares the host layout of the other title-only screens; only the title
        // differs.
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.upload_avatar_title_chat);
    }
}
