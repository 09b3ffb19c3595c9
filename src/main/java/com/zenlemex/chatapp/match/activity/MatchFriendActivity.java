package com.zenlemex.chatapp.match.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Match friends (the friends page's match card): a plain screen with its title; the app only opens it.
 */
public class MatchFriendActivity extends BaseMFragmentActivity {

    /**
     * No NEW_TASK flag is added, so callers pass an Activity context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MatchFriendActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        // Shares activity_host_chat with the other plain screens; only the title differs.
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.match_friend_title);
    }
}
