package com.zenlemex.chatapp.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Goddess and rich rankings. Plain host for now; the rankings issue fills it.
 */
public class GoddessAndRichRankActivity extends BaseMFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GoddessAndRichRankActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.goddess_rich_rank_title);
    }
}
