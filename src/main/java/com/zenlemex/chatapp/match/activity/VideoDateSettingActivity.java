package com.zenlemex.chatapp.match.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.cache.AccountManager;
import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.match.VideoDateSettingViewModel;
import com.zenlemex.chatapp.match.VideoDateViewModel;

/**
 * Video date settings: the switch that opens or closes her video dates on the server.
 */
public class VideoDateSettingActivity extends BaseMFragmentActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, VideoDateSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private Switch videoDateSwitch;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_date_setting;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.video_date_setting_title_chat);
        videoDateSwitch = findViewById(R.id.vVideoDateSwitch);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both ViewModels live in this activity's store and survive rotation.
        ViewModelProvider provider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        VideoDateViewModel switches = provider.get(VideoDateViewModel.class);
        VideoDateSettingViewModel status = provider.get(VideoDateSettingViewModel.class);
        // Loaded status and switch answers drive the same switch.
        status.getVideoDateStatus().observe(this, this::showStatus);
        switches.getVideoDateStatus().observe(this, this::showStatus);
        videoDateSwitch.setOnClickListener(v -> {
            // By the click the switch has already flipped: isChecked is the requested state,
            // flipped back so only the server's answer moves it.
            boolean open = videoDateSwitch.isChecked();
            videoDateSwitch.setChecked(!open);
            switches.setVideoDate(open);
        });
        // Loads the current status each time the activity is created.
        status.refreshStatus();
    }

    private void showStatus(boolean open) {
        videoDateSwitch.setChecked(open);
        // Also stored in AccountManager as 1 or 0.
        AccountManager.getInstance().setVideoDateStatus(open ? 1 : 0);
    }
}
