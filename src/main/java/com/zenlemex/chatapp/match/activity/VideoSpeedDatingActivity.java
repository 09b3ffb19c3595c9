package com.zenlemex.chatapp.match.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Video speed dating (random video match): a plain screen with its title; the app only opens it.
 */
public class VideoSpeedDatingActivity extends BaseMFragmentActivity {

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, unlike the settings screens' start helpers, so context has
     * to be an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VideoSpeedDatingActivity.class));
    }

    /** Started for a result with requestCode; from names the page it was opened from. */
    public static void startForResult(Activity activity, String from, int requestCode) {
        // The result arrives in activity.onActivityResult under requestCode; "from" travels as a
        // string extra on the intent.
        activity.startActivityForResult(new Intent(activity, VideoSpeedDatingActivity.class).putExtra("from", from), requestCode);
    }

    @Override
    protected int getLayoutRes() {
        // Uses the same host layout as the other plain screens; only the title set in initWidgets
        // differs.
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.video_speed_dating_title);
    }
}
