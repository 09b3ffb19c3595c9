package com.zenlemex.chatapp.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.listener.DialogStateListener;
import com.gj.basemodule.ui.dialog.DialogBuilder;
import com.gj.basemodule.route.service.ChatNormalService;
import com.lormedex.calridex.common.RongCloudUtil;
import com.lormedex.calridex.common.SobotInitializer;
import com.lormedex.calridex.common.TimInitializer;
import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.model.RewardShowBean;

import java.util.List;

/**
 * 聊天模块的 SDK 初始化：融云、腾讯 IM、智齿客服。应用启动时未同意隐私协议的，在同意后由登录页调用。
 * 另有打开网页、奖励与红包弹窗
 */
@Route(path = "/chat/ChatNormalService")
public class ChatNormalServiceImpl implements ChatNormalService {

    /**
     * The three SDKs start in whatever order the caller invokes preInit, init and postInit. Each
     * one gets the application context, never the caller's activity.
     */
    @Override
    public void preInit(Context context) {
        RongCloudUtil.INSTANCE.init(context.getApplicationContext());
    }

    @Override
    public void init(Context context) {
        TimInitializer.INSTANCE.init(context.getApplicationContext());
    }

    @Override
    public void postInit(Context context) {
        SobotInitializer.INSTANCE.init(context.getApplicationContext());
    }

    @Override
    public void openWebPage(Context context, String url, boolean fullScreen) {
        UrlActivity.start(context, url, fullScreen);
    }

    @Override
    public void showRewardDialog(Context context, String taskIds, DialogStateListener listener) {
        showDialog(context, context.getString(R.string.reward_dialog_message, taskIds), listener);
    }

    @Override
    public void showRedEnvelopeDialog(Context context, String taskIds, List<?> list, DialogStateListener listener) {
        StringBuilder rewards = new StringBuilder();
        for (Object item : list) {
            // Every item must be a RewardShowBean.RewardList, or the cast throws
            // ClassCastException. Two items named A and B with nums 1 and 2 build "\nA x1\nB x2".
            RewardShowBean.RewardList reward = (RewardShowBean.RewardList) item;
            rewards.append('\n').append(reward.name).append(" x").append(reward.num);
        }
        // An empty list leaves the rewards part empty, so only the task ids are filled in.
        showDialog(context, context.getString(R.string.red_envelope_dialog_message, taskIds, rewards), listener);
    }

    /**
     * listener must not be null: it is called at once through onShown and again on dismissal.
     */
    private static void showDialog(Context context, String message, DialogStateListener listener) {
        DialogBuilder dialog = new DialogBuilder.NormalDialogBuilder(context)
                .setTitle(R.string.reward_dialog_title)
                .setMessage(message)
                .setPositiveText(R.string.reward_dialog_ok)
                .build();
        dialog.setOnDismissListener(d -> listener.onDismissed());
        dialog.show();
        // onShown comes after show(), so the listener gets a dialog that is already on screen.
        listener.onShown(dialog);
    }

    @Override
    public androidx.fragment.app.Fragment getGiftPlayFragment(String targetId) {
        return com.gj.rong.fragment.CallGiftPlayFragment.newInstance(targetId);
    }

    @Override
    public androidx.fragment.app.Fragment getGiftPanelFragment(String targetId) {
        return com.gj.rong.fragment.CallGiftPanelFragment.newInstance(targetId);
    }
}
