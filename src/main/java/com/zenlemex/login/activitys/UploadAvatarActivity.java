package com.zenlemex.login.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Asks a user without an avatar to upload one: a plain screen with its title; the app only opens it.
 */
public class UploadAvatarActivity extends BaseMFragmentActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UploadAvatarActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        // Reuses the activity_host_chat layout. initWidgets sets the title.
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.upload_avatar_title_chat);
    }
}
