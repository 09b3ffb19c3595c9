package com.zenlemex.chatapp.mine.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Auto say-hi settings: a plain screen with its title; the app only opens it.
 */
public class AutoPickupActivity extends BaseMFragmentActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, AutoPickupActivity.class);
        // Needed when context is not an Activity, since starting an activity without a task is
        // refused.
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
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.auto_pickup_title_chat);
    }
}
