package com.lormedex.calridex.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.lormedex.calridex.R;

/**
 * Hosts the native recharge screen: RechargeFragment with its RechargePresenter. Every
 * RechargeFragment gets its presenter before its onCreate (where it loads), also when it is
 * restored after the activity is recreated.
 */
public class RechargeActivity extends BaseMFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, which restores saved fragments. Registered any later,
        // a restored RechargeFragment would be created without a presenter.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle state) {
                if (f instanceof RechargeFragment) {
                    RechargeFragment fragment = (RechargeFragment) f;
                    // Each fragment instance gets its own new presenter and repository.
                    fragment.setPresenter(new RechargePresenter(new RechargeRepository(), fragment));
                }
            }
        }, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initWidgets() {
        // After recreation the restored fragment is already in the container, and adding one more
        // would stack a second.
        if (getSupportFragmentManager().findFragmentById(R.id.recharge_container) == null) {
            // commitNow adds the fragment at once instead of on a later loop.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.recharge_container, RechargeFragment.newInstance()).commitNow();
        }
    }
}
