package com.gj.rong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.R;
import com.gj.rong.bean.RongModel;
import com.gj.rong.fragment.RongConversationFragment;

import io.rong.imlib.model.Conversation;

/**
 * The private chat with one user: hosts RongConversationFragment. The fragment reads the
 * extra_* keys it defines from this activity's intent (gift panel on entry, the missed-call
 * prompt) and gets the conversation's model as its argument.
 */
public class RongConversationActivity extends BaseMFragmentActivity {

    /**
     * Only the target id, nickname and head pic are read back here, to build the fragment; the
     * other keys are for the fragment.
     */
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_HEAD_PIC = "headPic";
    public static final String EXTRA_FROM_CALL = "fromCall";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_DYNAMIC_ID = "dynamicId";
    public static final String EXTRA_DATING = "isDating";
    /** The fragment's own keys, as the intent carries them. */
    public static final String EXTRA_SHOW_GIFT = RongConversationFragment.EXTRA_IS_SHOW_GIFT_PANEL;
    public static final String EXTRA_JUMP_CONTENT = RongConversationFragment.EXTRA_IS_SHOW_CANCEL_DIALOG_CONTENT;
    public static final String EXTRA_CHAT_TYPE = RongConversationFragment.EXTRA_IS_HISTORY_CALL_TYPE;

    private RongConversationFragment fragment;

    /** Opens the chat with uid; showGift opens the gift panel with it. */
    public static void start(Context context, String uid, String nickname, String headPic, boolean showGift) {
        // Defaults: not from a call, source 0, no dynamic, not dating, no cancel tip, and chatType
        // -1.
        start(context, uid, nickname, headPic, showGift, false, 0, null, false, "", -1);
    }

    /** Opens the chat with uid from source (2 profile or dynamic), about dynamic dynamicId. */
    public static void start(Context context, String uid, String nickname, String headPic, boolean showGift,
                             boolean fromCall, int source, String dynamicId) {
        // No cancel tip, so the cancel dialog flag is false and chatType is -1.
        start(context, uid, nickname, headPic, showGift, fromCall, source, dynamicId, false, "", -1);
    }

    /**
     * Opens the chat with uid. jumpContent, when not empty, is a tip about a cancelled call of
     * chatType (1 audio, else video) to show in the chat.
     */
    public static void start(Context context, String uid, String nickname, String headPic, boolean showGift,
                             boolean fromCall, int source, String dynamicId, boolean isDating, String jumpContent,
                             int chatType) {
        // The cancel dialog flag comes from jumpContent: it is true only when jumpContent is
        // neither null nor empty.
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
                .putExtra(EXTRA_CHAT_TYPE, chatType)
                .putExtra(RongConversationFragment.EXTRA_IS_SHOW_CANCEL_DIALOG, !TextUtils.isEmpty(jumpContent));
        // An application or service context has no task to join, so starting from one needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the chat of the conversation list's row (requestCode kept for the caller's result). */
    public static void start(androidx.fragment.app.Fragment fragment, RongModel model, int requestCode) {
        // Uses the conversation's target id, or the model's conversation id when the row has no
        // RongCloud conversation.
        String uid = model.conversation != null ? model.conversation.getTargetId() : model.getConversationId();
        String nickname = model.userInfo != null ? model.userInfo.nickname : null;
        String headPic = model.userInfo != null ? model.userInfo.headPic : null;
        // The list row never opens the gift panel.
        start(fragment.requireContext(), uid, nickname, headPic, false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rong_conversation;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // After a recreate the fragment manager brings the fragment back, so a new one, and the
        // intent read, happen only when none is found.
        fragment = (RongConversationFragment) getSupportFragmentManager().findFragmentById(R.id.fl_rong_conversation);
        if (fragment == null) {
            Conversation conversation = new Conversation();
            conversation.setConversationType(Conversation.ConversationType.PRIVATE);
            conversation.setTargetId(getIntent().getStringExtra(EXTRA_TARGET_ID));
            IMUserInfo user = new IMUserInfo();
            user.uid = conversation.getTargetId();
            user.nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
            user.headPic = getIntent().getStringExtra(EXTRA_HEAD_PIC);
            fragment = RongConversationFragment.newInstance(new RongModel(conversation, user));
            // commitNow attaches the fragment before initData returns, so touches and back presses
            // can reach it from the start.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_rong_conversation, fragment).commitNow();
        }
    }

    /** The chat fragment (for its host and tests). */
    public RongConversationFragment getFragment() {
        return fragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The fragment sees touches only once its view exists; every event still goes through the
        // activity's normal dispatch.
        if (fragment != null && fragment.getView() != null) {
            fragment.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // onBackPressed3 returning true lets the activity close; false means the fragment took the
        // back press.
        if (fragment == null || fragment.onBackPressed3()) {
            super.onBackPressed();
        }
    }
}
