package com.zenlemex.chatapp.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * The friends lists filter: a plain screen with its title; the app only opens it.
 */
public class FriendFilterActivity extends BaseMFragmentActivity {

    /**
     * No NEW_TASK flag is added here, so the context passed in has to be an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FriendFilterActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.friend_filter_title);
    }
}
