package com.zenlemex.chatapp.match.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.event.OnMatchGuideOverEvent;
import com.zenlemex.chatapp.model.OnSerialDialogDismissEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The match guide, shown once from the main page's serial dialog queue: a plain screen with its
 * title; closing it ends the guide and lets the queue go on.
 */
public class CardAnimationFirstActivity extends BaseMFragmentActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CardAnimationFirstActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.match_guide_title_chat);
    }

    @Override
    protected void onDestroy() {
        // Only when really closing; a recreation would otherwise end the guide and move the dialog
        // queue on early.
        if (isFinishing()) {
            // Guide end first, then the queue goes on to its next dialog.
            EventBus.getDefault().post(new OnMatchGuideOverEvent());
            EventBus.getDefault().post(new OnSerialDialogDismissEvent());
        }
        super.onDestroy();
    }
}
