package com.zenlemex.chatapp.match.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * The users I like and who like me (from the dating tab's like count): a plain screen with its
 * title; the app only opens it.
 */
public class MatchLikeActivity extends BaseMFragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MatchLikeActivity.class);
        // A non-Activity context needs NEW_TASK, or Android refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        // Shares activity_host_chat with the other plain screens; only the title differs.
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.match_like_title);
    }
}
