package com.lormedex.calridex.live.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.lormedex.calridex.live.fragment.LiveFragment;
import com.sudui.jiaoyou.R;

/**
 * The live home opened from the friends page's live card: hosts LiveFragment.
 */
public class LiveActivity extends BaseMFragmentActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, LiveActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.live_list_title);
        // After a recreate the fragment manager restores LiveFragment itself. Adding only when the
        // container is empty keeps a single copy.
        if (getSupportFragmentManager().findFragmentById(R.id.flHostContent) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flHostContent, new LiveFragment()).commit();
        }
    }
}
