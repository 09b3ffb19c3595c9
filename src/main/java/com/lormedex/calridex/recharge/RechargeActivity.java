package com.lormedex.calridex.recharge;

import android.content.Context;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.lormedex.calridex.R;

/** Hosts the native recharge screen (RechargeFragment with its presenter). */
public class RechargeActivity extends BaseMFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initWidgets() {
        RechargeFragment fragment = RechargeFragment.newInstance();
        fragment.setPresenter(new RechargePresenter(new RechargeRepository(), fragment));
        getSupportFragmentManager().beginTransaction().replace(R.id.recharge_container, fragment).commitNow();
    }
}
