package com.gj.rong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.rong.R;

/**
 * The private chat with one user. The chat itself (RongConversationFragment) comes with the
 * private-chat issue; for now the page shows whom it is with.
 */
public class RongConversationActivity extends BaseMFragmentActivity {

    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_HEAD_PIC = "headPic";
    public static final String EXTRA_SHOW_GIFT = "showGift";
    public static final String EXTRA_FROM_CALL = "fromCall";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_DYNAMIC_ID = "dynamicId";
    public static final String EXTRA_DATING = "isDating";
    public static final String EXTRA_JUMP_CONTENT = "jumpContent";
    public static final String EXTRA_CHAT_TYPE = "chatType";

    /** Opens the chat with uid; showGift opens the gift panel with it. */
    public static void start(Context context, String uid, String nickname, String headPic, boolean showGift) {
        start(context, uid, nickname, headPic, showGift, false, 0, null, false, "", -1);
    }

    /**
     * Opens the chat with uid. jumpContent, when not empty, is a tip about a cancelled call of
     * chatType (1 audio, else video) to show in the chat.
     */
    public static void start(Context context, String uid, String nickname, String headPic, boolean showGift,
                             boolean fromCall, int source, String dynamicId, boolean isDating, String jumpContent,
                             int chatType) {
        Intent intent = new Intent(context, RongConversationActivity.class)
                .putExtra(EXTRA_TARGET_ID, uid)
                .putExtra(EXTRA_NICKNAME, nickname)
                .putExtra(EXTRA_HEAD_PIC, headPic)
                .putExtra(EXTRA_SHOW_GIFT, showGift)
                .putExtra(EXTRA_FROM_CALL, fromCall)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_DYNAMIC_ID, dynamicId)
                .putExtra(EXTRA_DATING, isDating)
                .putExtra(EXTRA_JUMP_CONTENT, jumpContent)
                .putExtra(EXTRA_CHAT_TYPE, chatType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the chat of the conversation list's row (requestCode kept for the caller's result). */
    public static void start(androidx.fragment.app.Fragment fragment, com.gj.rong.bean.RongModel model, int requestCode) {
        String uid = model.conversation != null ? model.conversation.getTargetId() : model.getConversationId();
        String nickname = model.userInfo != null ? model.userInfo.nickname : null;
        String headPic = model.userInfo != null ? model.userInfo.headPic : null;
        start(fragment.requireContext(), uid, nickname, headPic, false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rong_conversation;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        String target = getIntent().getStringExtra(EXTRA_TARGET_ID);
        TextView title = findViewById(R.id.tv_rong_target);
        title.setText(nickname == null || nickname.isEmpty() ? target : nickname);
    }
}
