package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Edit my profile (avatar, nickname, base info): a plain screen with its title; the app only opens it.
 */
@Route(path = "/chat/EditUserInfoActivity")
public class EditUserInfoActivity extends BaseMFragmentActivity {
    /**
     * Callable from any context; outside an Activity, Android needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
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
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.edit_user_info_title_dating);
    }
}
