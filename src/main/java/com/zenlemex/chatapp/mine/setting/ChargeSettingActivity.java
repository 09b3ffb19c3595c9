package com.zenlemex.chatapp.mine.setting;

import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Call charge settings: turning video calls on and their price per minute. Plain host for now;
 * the call issue fills it.
 */
public class ChargeSettingActivity extends BaseMFragmentActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.charge_setting_title_dating);
    }
}
