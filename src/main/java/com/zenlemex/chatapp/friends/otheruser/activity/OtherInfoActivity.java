package com.zenlemex.chatapp.friends.otheruser.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Another user's profile (extra "uid"). Plain host for now; the profile issue fills it.
 */
public class OtherInfoActivity extends BaseMFragmentActivity {

    public static final String EXTRA_UID = "uid";

    public static void start(Context context, String uid) {
        context.startActivity(new Intent(context, OtherInfoActivity.class).putExtra(EXTRA_UID, uid));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.other_info_title);
    }
}
