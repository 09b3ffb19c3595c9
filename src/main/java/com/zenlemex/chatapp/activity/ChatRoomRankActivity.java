package com.zenlemex.chatapp.activity;

import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.lormedex.calridex.fragments.ranking.BaseRankFragment3;
import com.sudui.jiaoyou.R;

/**
 * Chat room ranking (extra "roomId"): the room's rich ranking, day / week / all.
 */
public class ChatRoomRankActivity extends BaseMFragmentActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.chat_room_rank_title);
        // The fragment is added only on a first start. After recreation the restored fragment is
        // kept, so no duplicate is added.
        if (getSupportFragmentManager().findFragmentById(R.id.flHostContent) == null) {
            // commitNow makes the fragment exist before initWidgets returns. A null roomId is
            // passed on as it is.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flHostContent, BaseRankFragment3.Companion.newInstance("rich", getIntent().getStringExtra("roomId")))
                    .commitNow();
        }
    }
}
