package com.zenlemex.chatapp.match.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Video date settings (price, availability). Plain host for now; the dating issue fills it.
 */
public class VideoDateSettingActivity extends BaseMFragmentActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, VideoDateSettingActivity.class);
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
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.video_date_setting_title_chat);
    }
}
