package com.zenlemex.chatapp.record;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Record a voice introduction, started for a result: a plain screen with its title; the app only opens it.
 */
public class RecordVoiceActivity extends BaseMFragmentActivity {
    /**
     * The result comes back to activity.onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RecordVoiceActivity.class), requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.record_voice_title_chat);
    }
}
