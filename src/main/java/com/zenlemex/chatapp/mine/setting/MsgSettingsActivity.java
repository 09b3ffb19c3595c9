package com.zenlemex.chatapp.mine.setting;

import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Message settings (offline reminders): a plain screen with its title; the app only opens it.
 */
public class MsgSettingsActivity extends BaseMFragmentActivity {

    @Override
    protected int getLayoutRes() {
        // Opened from the me tab with a plain intent; no extras are passed.
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.msg_settings_title_chat);
    }
}
