package com.zenlemex.chatapp.mine.setting;

import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Call charge settings (video calls on or off, their price per minute): a plain screen with its
 * title; the app only opens it.
 */
public class ChargeSettingActivity extends BaseMFragmentActivity {

    @Override
    protected int getLayoutRes() {
        // There is no start helper here; callers build the intent themselves.
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.charge_setting_title_dating);
    }
}
