package com.zenlemex.chatapp.mine.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Beauty settings for video calls: a plain screen with its title; the app only opens it.
 */
public class SenseBeautySettingsActivity extends BaseMFragmentActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, SenseBeautySettingsActivity.class);
        // A non-Activity context has no task to start into, so the new-task flag is added for it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.beauty_settings_title_chat);
    }
}
