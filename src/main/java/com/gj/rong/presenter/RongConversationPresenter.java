/*
 * Backs one chat screen for a single Rong IM conversation, keeping the in-memory `messages` list
 * that the view renders through appendMessages. The constructor attaches the presenter to the
 * view's lifecycle, and ON_CREATE registers it on EventBus and subscribes to ChatMessageRelay and
 * a pay countdown. setConversation must run before the other conversation methods, because almost
 * all of them read `conversation`. Outgoing messages are first stored locally through
 * RongIMClient, shown as SENDING, then handed to sendToServer, which either asks an external state
 * provider or posts them through ChatHttpHelper. Incoming events, history pages, inserted notices
 * and gift copies all reach the list through updateMessage or mergeHistory. Chat info, gift lists,
 * quick replies and auto-greet content come from IMRepository and feed view calls and later sends.
 */
package com.gj.rong.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.common.SobotConstants;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.dao.IMUserInfoDao;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.db.model.IntimacyInfo;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.route.service.ChatNormalService;
import com.gj.basemodule.rx.SimpleObserver;
import com.gj.basemodule.utils.LogUtil;
import com.gj.rong.R;
import com.gj.rong.RongCloudDelegate;
import com.gj.rong.activity.ChatSearchActivity;
import com.gj.rong.bean.RongModel;
import com.gj.rong.chat.ChatConfigCache;
import com.gj.rong.chat.ChatHttpHelper;
import com.gj.rong.chat.ChatMessageRelay;
import com.gj.rong.chat.ChatMessageEvent;
import com.gj.rong.chat2.ChatContract;
import com.gj.rong.conversations.provider.DBUserInfoProvider;
import com.gj.rong.conversations.provider.IntimacyProvider;
import com.gj.rong.conversations.provider.RongOfficialConversationProvider;
import com.gj.rong.conversations.provider.SystemConversationProvider;
import com.gj.rong.event.AudioMessageEvent;
import com.gj.rong.event.BoolFlag;
import com.gj.rong.event.ChatDismissEvent;
import com.gj.rong.event.ChatRefreshEvent;
import com.gj.rong.event.ChatResumeEvent;
import com.gj.rong.event.ChatSyncEvent;
import com.gj.rong.event.CommonMessageEvent;
import com.gj.rong.event.HideGiftPanelEvent;
import com.gj.rong.event.OnJumpToBilkEvent;
import com.gj.rong.event.OnJumpToCustomerServiceEvent;
import com.gj.rong.event.NewMsgEvent;
import com.gj.rong.event.OnIMLastMessageDeletedEvent;
import com.gj.rong.event.OnJumpToCallBackEvent;
import com.gj.rong.event.OnSendGiftEvent;
import com.gj.rong.event.OnSendPkgGiftEvent;
import com.gj.rong.event.OnPkgGiftChangedEvent;
import com.gj.rong.extension.MessageExtKt;
import com.gj.rong.message.AutoGreetDownloader;
import com.gj.rong.message.CardMessageExtra;
import com.gj.rong.message.CustomDynamicExtra;
import com.gj.rong.message.CustomDynamicMessage;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomUserInfoMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.MessageExtraInfo;
import com.gj.rong.message.MessageTypeChecker;
import com.gj.rong.message.VoicePlayManager;
import com.gj.rong.model.Audio;
import com.gj.rong.model.AutoGreetContentBean;
import com.gj.rong.model.ChatInfo;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GifItem;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.model.GiftResponse;
import com.gj.rong.model.ReplyMsgInfo;
import com.gj.rong.model.RoomResponse;
import com.gj.rong.model.Txt;
import com.gj.rong.network.ErrorHandlingObserver;
import com.gj.rong.repository.IMRepository;
import com.gj.rong.repository.ReplyMessageLoader;
import com.gj.rong.repository.ReplyMsgStore;
import com.gj.rong.utils.MessageUtils;
import com.google.gson.Gson;
import com.zenlemex.chatpay.common.ui.PayDialogHelper;
import com.sobot.chat.SobotApi;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppContextUtil;
import tv.zenlemex.core.util.FileUtils;

/**
 * 为聊天列表提供数据
 */
public class RongConversationPresenter implements LifecycleObserver, ChatContract.ChatPresenter {
    private static final String TAG = "RongConversationPresenter";
    /**
     * Page size for each history request and reply lookup; a history page with fewer messages than
     * this sets isHistoryEnd.
     */
    private static final int PAGE_SIZE = 20;
    private ChatContract.ChatView view;
    private Conversation conversation;
    private UserInfo userInfo;
    private static final String FILE_SCHEME = "file://";
    /**
     * Anchor passed to getHistoryMessages for the next older page. setTop resets it to -1 on a
     * full reload, and mergeHistory, deleteMessage and the single-item case of updateMessage set
     * it again.
     */
    private int firstMessageId;
    /**
     * Keeps setTop from starting a second history request while one is running; mergeHistory
     * clears it on success and onConnectError clears it on failure.
     */
    private volatile boolean loadingHistory;
    /**
     * Set from the size of the last history page; together with chat info it decides when the user
     * info card may be inserted.
     */
    boolean isHistoryEnd = false;
    /**
     * Makes sure the user info card is inserted at most once per presenter, even though both
     * mergeHistory and the chat info callback try to insert it.
     */
    boolean hasInsertedUserInfoCard = false;
    /**
     * Several paths (sendMessage2, the replace branch of updateMessage, deleteMessage) swap in a
     * fresh ArrayList before editing, so the list last handed to the view is left unchanged by
     * them.
     */
    private List<Message> messages;
    /**
     * Reply infos that ReplyMsgStore has not marked as replied, keyed by their msgId;
     * getReplyMsgMap exposes this live map.
     */
    private HashMap<String, ReplyMsgInfo> replyMsgMap = new HashMap<>();
    /**
     * Holds the exact NewMsgEvent instances this presenter posts in postSearchUpdate. The identity
     * map makes only those objects match, so the presenter's own NewMsgEvent handler can drop them
     * without touching other events that happen to be equal.
     */
    private final Set<NewMsgEvent> searchUpdateEvents = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
    private LiveRoomGifts roomGifts;
    private ChatInfo roomInfo;
    private List<GifItem> friendList;
    /**
     * Subscription of the last fetchGifItems call; setBlacklist disposes it before it starts a new
     * one.
     */
    private io.reactivex.disposables.Disposable pendingRequest;
    private IntimacyProvider intimacyProvider = new IntimacyProvider();
    /**
     * Starts at 2 and is replaced by setUnreadCount; sendToServer passes the current value to
     * ChatHttpHelper.sendMsg with every message.
     */
    private int systemId = 2;
    /**
     * Read in sendContent: when false, the locally stored message is marked FAILED and
     * sendToServer is never reached.
     */
    private boolean sendEnabled = true;//false表示发送的消息会被拦截,不会发送到服务器

    /**
     * Target directory for images compressed by Luban before they are sent.
     */
    private String chatPicDir = FileUtils.getDir(AppContextUtil.getContext(), "chat/chatPic/");//聊天显示的图片

    private Message pendingMessage;
    /**
     * 提示好感度的阈值
     */
    private int intimacyThreshold = 1000;
    //是否能够发消息
    private boolean inputEnabled = true;

    /**
     * Registering as a lifecycle observer is what later triggers onCreate and onDestroy, so the
     * view must already return a lifecycle owner at construction time.
     */
    public RongConversationPresenter(ChatContract.ChatView view) {
        this.messages = new ArrayList<>();
        this.view = view;
        this.view.setPresenter(this);
        this.view.getLifecycleOwner().getLifecycle().addObserver(this);
        init();
    }

    /**
     * Stores the count in systemId, so every later sendToServer call sends this value.
     */
    @Override
    public void setUnreadCount(int count) {
        systemId = count;
    }

    private void init() {
    }

    /**
     * Both Rx streams are bound to ON_DESTROY with AutoDispose. Relay results go to
     * handleChatResult and countdown ticks become the view title.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        EventBus.getDefault().register(this);

        ChatMessageRelay.getInstance().observe()
            .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                Lifecycle.Event.ON_DESTROY)))
            .subscribe(this::handleChatResult);

        PayDialogHelper.countdown()
            .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                Lifecycle.Event.ON_DESTROY)))
            .subscribe(this::showTimeText);
    }

    /**
     * Each countdown tick becomes the title text, e.g. a tick of 59 shows "59".
     */
    private void showTimeText(Long aLong) throws Exception {
        view.showTitle("" + aLong);
    }

    /**
     * Reverses onCreate: the global unread badge is refreshed, the lifecycle observer and the
     * EventBus subscription are removed, and the SDK's global read receipt listener is cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        RongCloudDelegate.getInstance().updateUnreadCount();
        view.getLifecycleOwner().getLifecycle().removeObserver(this);
        EventBus.getDefault().unregister(this);
        RongIMClient.setReadReceiptListener(null);
    }

    /**
     * 语言消息处理成功
     *
     * @param audioMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioMessageEvent audioMessageEvent) {
        if (conversation != null && audioMessageEvent.message != null
                && conversation.getTargetId().equals(audioMessageEvent.message.getTargetId())) {
            if (audioMessageEvent.message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                markReceived(audioMessageEvent.message.getMessageId());
            }
            updateMessage(audioMessageEvent.message);

            if (audioMessageEvent.message.getContent() instanceof CustomerMessage) {
                CustomExtra customExtra = ((CustomerMessage) audioMessageEvent.message.getContent()).getExtra();
                Integer chatType = customExtra.intimacy;
                if (chatType != null && chatType > 0 && customExtra.intimacyTarget > 0) {
                    view.showConversationInfo(new IntimacyInfo(conversation.getTargetId(), chatType, customExtra.intimacyTarget,
                                    customExtra.intimacyTitle, customExtra.intimacyDesc),
                            isPositive(1), true);
                }
            }

        } else {

            // Events for other conversations, or with no message, are only logged.
            LogUtils.debug("mmmm", "新消息有异常:" + audioMessageEvent.message);
        }
    }

    /**
     * 公共消息处理成功
     *
     * @param commonMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonMessageEvent commonMessageEvent) {
        if (conversation != null && commonMessageEvent.message != null
                && conversation.getTargetId().equals(commonMessageEvent.message.getTargetId())) {
        } else {
            return;
        }

        updateMessage(commonMessageEvent.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatRefreshEvent chatRefreshEvent) {
        ARouter.getInstance().build("/chat/EditUserInfoActivity").navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatResumeEvent chatResumeEvent) {
        ARouter.getInstance().build("/chat/RealVerifyActivity").navigation();
    }


    /**
     * 有新消息到来
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMsgEvent event) {
        // Events posted by postSearchUpdate come back here as well; remove returns true only for
        // those exact instances, which are then dropped.
        if (searchUpdateEvents.remove(event)) return;
        Message message = event.message;
        // Messages whose id is not positive are ignored, as are messages whose target id or
        // conversation type differs from the open conversation.
        if (message.getMessageId() <= 0) return;
        if (conversation == null
                || !conversation.getTargetId().equals(message.getTargetId())
                || conversation.getConversationType() != message.getConversationType()) {
            return;
        }
        // On that channel, notifications with extra type 17 are hidden, matching the filter
        // mergeHistory applies to history pages.
        if (AppConfig.getInstance().isKsChannel && isSpecialNotice(message.getContent())) {
            return;
        }

        collectReplies(message);

        // A new message also becomes the conversation's latest sent time and sender. A message
        // already in the list is replaced at its old index, so the view order stays the same.
        int preIndex = messages.indexOf(message);
        if (preIndex == -1) {
            conversation.setSentTime(message.getSentTime());
            conversation.setSenderUserId(message.getSenderUserId());
            messages.add(message);
            view.appendMessages(messages);

        } else {
            messages.set(preIndex, message);
            view.appendMessages(messages);
        }
        Logger.w("新收到的消息：" + message);
        // Marks the message read on the object first, then persists that status; a failed persist
        // is only logged.
        message.getReceivedStatus().setRead();
        RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.debug("mmmm", "设置融云消息状态失败" + message.getContent());
            }
        });

        view.showEmpty();

        checkIntimacyRefresh(message);
    }

    /**
     * True only for a CustomNotifMessage whose extra type is 17; any other content gives false.
     */
    private boolean isSpecialNotice(MessageContent msg) {
        if (msg instanceof CustomNotifMessage) {
            CustomNotifMessage notifMessage = (CustomNotifMessage) msg;
            return notifMessage.getExtra().type == 17;
        }
        return false;
    }

    /**
     * Scrolls the view to the message's intimacy when the message says intimacy was updated. For a
     * CustomerMessage with a positive intimacy and target it also shows the intimacy banner.
     */
    private void checkIntimacyRefresh(Message message) {
        boolean intimacyChanged = MessageExtKt.getUpdateIntimacy(message);
        int intimacy = MessageExtKt.getIntimacy(message);
        if (intimacyChanged) {
            view.scrollTo(intimacy);
        }

        MessageContent msgContent = message.getContent();
        if (msgContent instanceof CustomerMessage) {
            CustomExtra customExtra = ((CustomerMessage) msgContent).getExtra();
            if (intimacy > 0 && customExtra.intimacyTarget > 0) {
                view.showConversationInfo(new IntimacyInfo(conversation.getTargetId(), intimacy, customExtra.intimacyTarget,
                                customExtra.intimacyTitle, customExtra.intimacyDesc),
                        isPositive(1), true);
            }
        }
    }

    /**
     * Handles results published on ChatMessageRelay. Results for another conversation or with an
     * empty target are dropped. A result with an extra rebuilds the content so quick replies are
     * collected and intimacy can be updated; a result with only an error turns its code into one
     * view action.
     */
    private void handleChatResult(ChatMessageEvent result) {
        if (TextUtils.isEmpty(result.getTargetId())) {
            return;
        }
        // Log and drop results that belong to a different conversation than the open one.
        if (!result.getTargetId().equals(conversation.getTargetId())) {
            LogUtils.debug(TAG, "不是当前会话的ID:" + result.getTargetId() + " 当前会话的id:" + conversation.getTargetId());
            return;
        }

        CustomExtra extra = result.getExtra();
        if (extra != null) {
            // An extra that reports itself empty ends handling, with no reply collection or
            // intimacy update.
            if (extra.isEmpty()) return;

            CustomerMessage customerMessage = TextUtils.isEmpty(result.getText())
                ? CustomerMessage.obtainText(extra.giftInfo, extra.msgInfo, extra.replyMsgs)
                : CustomerMessage.obtainText(extra.giftInfo, extra.msgInfo, extra.replyMsgs);
            // The rebuilt content goes onto the object returned by MessageUtils.copy and is used
            // only for collectReplies; the message list is not updated here.
            Message message = MessageUtils.copy(result.getMessage());
            message.setContent(customerMessage);
            collectReplies(message);

            // isPositive(extra.intimacy) is true here, because the same condition already requires
            // intimacy > 0.
            if (extra.intimacy != null && extra.intimacy > 0 && extra.intimacyTarget > 0) {
                view.showConversationInfo(new IntimacyInfo(conversation.getTargetId(), extra.intimacy, extra.intimacyTarget,
                        extra.intimacyTitle, extra.intimacyDesc), isPositive(extra.intimacy), true);
            }
            // This runs only when the intimacy is present.
            if (extra.intimacy != null) {
                updateIntimacy(result.getMessage().getSentTime(), extra.intimacy);
            }


        } else if (result.getError() != null) {
            // Each known code leads to one view call (error text, nickname prompt, closing the
            // page, red packet, auth dialog, hiding progress or auth tip). Any other code is
            // ignored.
            ApiException exception = result.getError();
            if (exception.getCode() == 50202) {
                view.showError(exception.getMessage());
            } else if (exception.getCode() == 50214) {
                view.showNickname(exception.getMessage());
            } else if (exception.getCode() == 10013) {
                view.finishPage();
            } else if (exception.getCode() == 60000) {
                view.showRedPacket();
            } else if (exception.getCode() == 60003) {
                view.showAuthDialog();
            } else if (exception.getCode() == 50203) {
                view.hideProgress();
            } else if (exception.getCode() == 50219) {
                view.showAuthTip(exception.getMessage());
            }
        }
    }

    /**
     * Only CustomerMessage and CustomNotifMessage extras carry replyMsgs. Other content, a null
     * extra, or a null or empty list leaves the reply state unchanged.
     */
    private void collectReplies(Message message) {
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) messageContent;
            if (customerMessage.getExtra() != null && customerMessage.getExtra().replyMsgs != null && customerMessage.getExtra().replyMsgs.size() > 0) {
                loadReplies(customerMessage.getExtra().replyMsgs);
            }
        } else if (messageContent instanceof CustomNotifMessage) {
            CustomNotifMessage customNotifMessage = (CustomNotifMessage) messageContent;
            if (customNotifMessage.getExtra() != null && customNotifMessage.getExtra().replyMsgs != null && customNotifMessage.getExtra().replyMsgs.size() > 0) {
                loadReplies(customNotifMessage.getExtra().replyMsgs);
            }
        }
    }

    /**
     * For each reply not yet marked in ReplyMsgStore, the info is recorded in replyMsgMap and
     * ReplyMessageLoader searches the conversation for the message with that msgId. Each result is
     * delivered to onReplyMessageFound together with its own reply info.
     */
    private void loadReplies(@NonNull List<ReplyMsgInfo> replies) {
        for (ReplyMsgInfo reply : replies) {
            if (ReplyMsgStore.getInstance().isReplied(view.getActivity2(), reply.msgId)) {
                continue;
            }
            replyMsgMap.put(reply.msgId, reply);
            ReplyMessageLoader.getInstance().loadReplyMessages(conversation, 999999, reply.msgId, PAGE_SIZE, (message) -> onReplyMessageFound(reply, message));
        }
    }

    /**
     * Called once per reply lookup. When no message is found, the id is marked replied so it is
     * not searched for again.
     */
    private void onReplyMessageFound(ReplyMsgInfo info, Message message) {
        if (message == null) {
            LogUtils.debug("mmmm", "找不到" + info.msgId);
            ReplyMsgStore.getInstance().markReplied(view.getActivity2(), info.msgId);
            return;
        }

        LogUtils.debug("mmmm", "找到了:" + message.getContent() + "后台的msgid：" + info.msgId);
        // Only a gift CustomerMessage with reply type 1 and gift info is marked replied and
        // answered with a stored copy of the gift. The copy goes to the left (incoming) for a
        // received original and to the right (outgoing) for a sent one. Other matches stay
        // unmarked.
        if (message.getContent() instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) message.getContent();
            if (MessageTypeChecker.isGift(customerMessage.getExtra()) && info.type == 1 && customerMessage.getExtra().giftInfo != null) {
                ReplyMsgStore.getInstance().markReplied(view.getActivity2(), info.msgId);
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    insertGiftLeft(customerMessage.getExtra().giftInfo, customerMessage.getExtra().giftInfo.nickName);
                } else {
                    insertGiftRight(customerMessage.getExtra().giftInfo, customerMessage.getExtra().giftInfo.nickName);
                }
            }
        }

    }

    /**
     * Entry point that must run before the other conversation-dependent methods. It records the
     * conversation, writes the current user's name and id into its sender fields, and enables
     * input only for PRIVATE conversations. It then calls startChat.
     */
    @Override
    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        this.userInfo = RongCloudDelegate.getInstance().getCurrentUser();

        if (this.userInfo != null) {
            // These sender fields are later reused: sendToServer passes getSenderUserId to
            // ChatHttpHelper, and inserted incoming messages use it as their sender id.
            this.conversation.setSenderUserName(userInfo.getName());
            this.conversation.setSenderUserId(userInfo.getUserId());
        }

        if (this.conversation.getConversationType() != Conversation.ConversationType.PRIVATE) {
            view.setInputEnabled(false);
        } else {
            view.setInputEnabled(true);
        }

        startChat();
    }

    /**
     * Clears the stored unread flag in the SDK and reports the outcome to the view through
     * onSendStateChanged. It also zeros the local count, refreshes the global badge and syncs the
     * read time to the current clock with no callback.
     */
    @Override
    public void startChat() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                view.onSendStateChanged(success);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                view.onSendStateChanged(false);
            }
        });

        conversation.setUnreadMessageCount(0);
        RongCloudDelegate.getInstance().updateUnreadCount();

        //同步已读时间
        RongIMClient.getInstance().syncConversationReadStatus(conversation.getConversationType(), conversation.getTargetId(), System.currentTimeMillis(), null);
    }

    /**
     * Resends a message. It needs a CONNECTED client. The old stored copy is deleted, with a
     * failure only logged, and it is removed from a fresh copy of the list. The content is then
     * sent again as a brand new message chosen by type. The view is not refreshed here; the
     * removal shows on the next appendMessages, e.g. when the new message is added.
     */
    @Override
    public void sendMessage2(Message msg) {
        Logger.w("重新发送消息：" + msg);
        RongIMClient.ConnectionStatusListener.ConnectionStatus connectionState = RongIMClient.getInstance().getCurrentConnectionStatus();
        if (connectionState != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            AppContextUtil.showToast(R.string.im_server_connect_failed);
            return;
        }
        int[] msgIds = new int[] {msg.getMessageId()};

        RongIMClient.getInstance().deleteMessages(msgIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.debug("mmmm", "删除失败，找不到这个msgid");
            }
        });
        messages = new ArrayList<>(messages);
        messages.remove(msg);
        MessageContent content = msg.getContent();
        // The text extra decides the path: "CardMsg" goes through setFollow, an extra with no
        // auto-greet through setMute, and anything else through sendAutoGreet. A parse failure or
        // null parse result throws inside the try and is only logged, so nothing is resent.
        if (content instanceof TextMessage) {
            String extra = ((TextMessage) content).getExtra();

            try {
                CardMessageExtra cardMessageExtra = new Gson().fromJson(extra, CardMessageExtra.class);
                if (TextUtils.equals(cardMessageExtra.getType(), "CardMsg")) {
                    setFollow(((TextMessage) content).getContent(), false);
                } else if (cardMessageExtra.getAutoGreet() == null) {
                    setMute(((TextMessage) content).getContent(), true);
                } else {
                    //发送招呼语消息
                    sendAutoGreet(cardMessageExtra.getAutoGreet());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (content instanceof ImageMessage) {
            String extra = ((ImageMessage) content).getExtra();

            try {
                MessageExtraInfo extraInfo = new Gson().fromJson(extra, MessageExtraInfo.class);
                // An emoticon image is resent from its remote URI string. A plain image is resent
                // from the remote URI path, and an auto-greet image from its stored path.
                // sendImageOrCompressed compresses only when there is no auto-greet bean.
                if (extraInfo != null && !TextUtils.isEmpty(extraInfo.getEmoticon())) {
                    sendImageMessage2(((ImageMessage) content).getRemoteUri().toString(), extraInfo.getEmoticon(), false);
                } else {
                    String imagePath;
                    if (extraInfo == null || extraInfo.getAutoGreet() == null) {
                        imagePath = ((ImageMessage) content).getRemoteUri().getPath();
                    } else {
                        imagePath = extraInfo.getAutoGreet().getImage().getPath();
                    }
                    sendImageOrCompressed(imagePath, true, extraInfo == null ? null : extraInfo.getAutoGreet());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.getContent() instanceof CustomerMessage) {
            // The custom content object itself is reused, and its autoGreet (if any) is carried
            // into sendContent.
            CustomExtra extra = ((CustomerMessage) msg.getContent()).getExtra();
            sendContent(msg.getContent(), true, extra == null ? null : extra.autoGreet);
        }
    }

    /**
     * Loads one page of older history through getHistoryMessages. With now=true, the list is
     * emptied and the anchor reset to -1 before the loading guard is checked, so the clear happens
     * even while another load is running.
     */
    @Override
    public void setTop(boolean now) {
        if (now) {
            messages.clear();
            view.appendMessages(messages);
            firstMessageId = -1;
        }

        if (loadingHistory) return;
        // Set before the async request so overlapping calls return early until mergeHistory or
        // onConnectError clears the flag.
        loadingHistory = true;
        view.scrollToBottom();

        LogUtils.debug("", "获取融云消息的用户id：" + conversation.getTargetId());
        RongIMClient.getInstance().getHistoryMessages(conversation.getConversationType(),
                conversation.getTargetId(), firstMessageId, PAGE_SIZE, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messageList) {
                        // E.g. a page of 20 keeps isHistoryEnd false, while a page of 7 sets it
                        // true and lets the user info card be inserted.
                        isHistoryEnd = messageList.size() < PAGE_SIZE;
                        for (Message message : messageList) {
                            collectReplies(message);
                            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                                LogUtils.debug("tttt", "收到的消息id:" + message.getMessageId() + " 消息时间：" + message.getReceivedTime());
                            } else {
                                LogUtils.debug("tttt", "发出去的消息targetId:" + conversation.getTargetId() + " msgStatus:" + message.getSentStatus() + " msg" + message.getContent());
                            }
                        }

                        view.hideLoading();
                        // mergeHistory clears the loading flag and merges the page; the keyboard
                        // is hidden only on a full reload.
                        mergeHistory(messageList, now);

                        if (now) {
                            view.hideKeyboard();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        view.hideLoading();
                        // onConnectError clears the loading flag and, for one error value,
                        // schedules a full reload.
                        onConnectError(errorCode);
                    }
                });
    }

    /**
     * Puts a card message built from roomInfo at index 0 of the given list. It is created with
     * Message.obtain and is not stored through the SDK. With needAdd, the list is pushed to the
     * view straight away; mergeHistory passes false because it pushes the merged list itself.
     */
    private void insertUserInfoCard(List<Message> messageList, boolean needAdd) {
        if (shouldInsertUserInfoCard()) {
            hasInsertedUserInfoCard = true;
            LogUtils.info(TAG, "插入一条用户资料卡消息");
            CustomUserInfoMessage message = CustomUserInfoMessage.obtain(roomInfo);
            messageList.add(0, Message.obtain(conversation.getTargetId(), Conversation.ConversationType.PRIVATE, message));
            if (needAdd) {
                view.appendMessages(messageList);
            }
        }
    }

    /**
     * The card needs the start of history to be reached, no earlier insertion, and chat info whose
     * user has showUserCard set.
     */
    private boolean shouldInsertUserInfoCard() {
        return isHistoryEnd && !hasInsertedUserInfoCard
            && roomInfo != null && roomInfo.user != null
            &&roomInfo.user.showUserCard;
    }

    @Override
    public List<Message> getMessageList() {
        // Returns the live list field, so callers see later in-place additions until the field is
        // replaced by a copy.
        return messages;
    }

    /**
     * Stores the content as already SENT, so it never goes through sendToServer. It is shown
     * through updateMessage once the insert succeeds, and insert errors are ignored.
     */
    @Override
    public void sendCustomMessage(CustomerMessage customerMessage) {
        insertSentMessage(customerMessage, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                updateMessage(message);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void clearDraftState(String content) {
    }

    /**
     * Builds a text message tagged "TxtMsg" with no auto-greet and sends it through sendContent.
     * The shared userInfo extra is rewritten as "vipLevel,mbId" (e.g. VIP level 3 gives "3,"
     * followed by the mbId), so every later message carrying userInfo sees that value.
     */
    @Override
    public void setMute(String text, boolean scroll) {
        if (!inputEnabled) {
            return;
        }

        TextMessage message = TextMessage.obtain(text);
        message.setExtra(new Gson().toJson(new CardMessageExtra("TxtMsg", null)));

        if (this.userInfo != null) {
            userInfo.setExtra(UserInfoConfig.getInstance().vipLevel + "," + UserInfoConfig.getInstance().mbId);
            message.setUserInfo(this.userInfo);
        }
        sendContent(message, scroll, null);
    }

    /**
     * Sends the bean's text as a text message. The CardMessageExtra keeps the bean, so a resend
     * through sendMessage2 finds it again. A null bean or missing text does nothing, and
     * inputEnabled is not checked on this path.
     */
    @Override
    public void sendAutoGreet(AutoGreetContentBean bean) {
        Log.d("TAG", "sendInputAutoGreetTextMessage() called with: bean = [" + bean + "]");
        if (bean == null || bean.getTxt() == null) {
            return;
        }

        TextMessage message = TextMessage.obtain(bean.getTxt().getContent());
        message.setExtra(new Gson().toJson(new CardMessageExtra("TxtMsg", bean)));

        if (this.userInfo != null) {
            userInfo.setExtra(UserInfoConfig.getInstance().vipLevel + "," + UserInfoConfig.getInstance().mbId);
            message.setUserInfo(this.userInfo);
        }
        sendContent(message, true, bean);
    }

    /**
     * Sends the bean's audio as a voice message from its local path. cancelAutoGreet calls this
     * only after checking that the audio has both a URL and a local path.
     */
    @Override
    public void removeAutoGreet(AutoGreetContentBean bean) {
        Audio audio = bean.getAudio();
        sendVoiceMessage(audio.getDuration(), audio.getLocalPath(), true, bean);
    }

    /**
     * Like setMute but tags the text "CardMsg", attaches userInfo as it is (possibly null), and
     * does not refresh its extra.
     */
    @Override
    public void setFollow(String text, boolean scroll) {
        if (!inputEnabled) {
            return;
        }

        TextMessage message = TextMessage.obtain(text);
        message.setExtra(new Gson().toJson(new CardMessageExtra("CardMsg", null)));
        message.setUserInfo(userInfo);
        sendContent(message, scroll, null);
    }

    /**
     * Uses the given path for the local, remote and media URIs alike. Because the extra carries a
     * non-empty emoticon, sendContent reports it to the server as "EmoMsg" with the remote URI
     * string instead of uploading a file.
     */
    @SuppressWarnings("SameParameterValue")
    private void sendImageMessage2(String imgPath, String emoticonUrl, boolean autoScroll) {
        if (!inputEnabled) {
            return;
        }

        ImageMessage imageMessage = ImageMessage.obtain();
        imageMessage.setLocalUri(Uri.parse(imgPath));
        imageMessage.setRemoteUri(Uri.parse(imgPath));
        imageMessage.setMediaUrl(Uri.parse(imgPath));
        MessageExtraInfo extraInfo = new MessageExtraInfo("ImgMsg", emoticonUrl, null);
        imageMessage.setExtra(new Gson().toJson(extraInfo));
        UserInfo currentUser = this.userInfo;
        if (currentUser != null) {
            currentUser.setExtra(UserInfoConfig.getInstance().vipLevel + "," + UserInfoConfig.getInstance().mbId);
            imageMessage.setUserInfo(this.userInfo);
        }
        sendContent(imageMessage, autoScroll, null);

    }

    /**
     * Passing the bean makes sendImageOrCompressed skip compression and send the stored path
     * directly.
     */
    private void sendEmoticonAutoGreetImage(AutoGreetContentBean bean) {
        sendImageOrCompressed(bean.getImage().getPath(), true, bean);
    }

    /**
     * Empty paths are ignored. Auto-greet images are sent straight from their path, with no media
     * URI. Other images are compressed on the io scheduler and sent on the main thread; the chain
     * is disposed at ON_DESTROY, and a compression failure is only logged, so no message is
     * created.
     */
    private void sendImageOrCompressed(String imgPath, boolean autoScroll, AutoGreetContentBean autoGreetBean) {
        if (!inputEnabled) {
            return;
        }

        if (TextUtils.isEmpty(imgPath)) return;
        if (autoGreetBean != null) {
            sendImageUri(autoScroll, Uri.parse(imgPath), null, Uri.parse(imgPath), autoGreetBean);
        } else {
            Observable.just(imgPath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(s -> compressImage(imgPath, s))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                    Lifecycle.Event.ON_DESTROY)))
                .subscribe(file -> sendCompressedImage(autoScroll, autoGreetBean, file), RongConversationPresenter::onCompressError);
        }
    }

    /**
     * Luban skips files below the ignoreBy threshold of 1000 and writes compressed output into
     * chatPicDir, returning the resulting file.
     */
    private File compressImage(String imgPath, String imgUrl) throws Exception {
        return top.zibin.luban.Luban.with(AppContextUtil.getContext())
            .ignoreBy(1000)
            .setTargetDir(chatPicDir)
            .get(imgPath);
    }

    /**
     * The compressed file's absolute path is used for the remote, media and local URIs.
     */
    private void sendCompressedImage(boolean autoScroll, AutoGreetContentBean autoGreetBean, File file) throws Exception {
        Uri compressUri = Uri.parse(file.getAbsolutePath());
        sendImageUri(autoScroll, compressUri, compressUri, compressUri, autoGreetBean);
    }

    private static void onCompressError(Throwable throwable) throws Exception {
        LogUtils.info(TAG, "send fail compress image fail", true);
    }

    /**
     * Builds an image message whose extra has no emoticon, so sendContent sends it as "ImgMsg".
     * The auto-greet bean is kept in the extra and also passed on to sendContent.
     */
    private void sendImageUri(boolean autoScroll, Uri remoteUri, Uri mediaUri, Uri localUri, AutoGreetContentBean x) {
        final ImageMessage message = ImageMessage.obtain();
        message.setLocalUri(localUri);
        message.setRemoteUri(remoteUri);
        message.setMediaUrl(mediaUri);
        message.setExtra(new Gson().toJson(new MessageExtraInfo("ImgMsg", null, x)));
        if (this.userInfo != null) {
            userInfo.setExtra(UserInfoConfig.getInstance().vipLevel + "," + UserInfoConfig.getInstance().mbId);
            message.setUserInfo(this.userInfo);
        }
        sendContent(message, autoScroll, x);
    }

    /**
     * Builds a voice CustomerMessage with the "[语音]" preview text, duration, local path and
     * current VIP/mbId. The auto-greet bean is stored on the extra so a resend can recover it.
     */
    private void sendVoiceMessage(Long duration, String localFilePath, boolean autoScroll, AutoGreetContentBean x) {
        if (!inputEnabled) {
            return;
        }

        CustomerMessage message = CustomerMessage.obtainVoice("[语音]", duration, localFilePath, UserInfoConfig.getInstance().vipLevel, UserInfoConfig.getInstance().mbId);
        message.getExtra().autoGreet = x;
        sendContent(message, autoScroll, x);
    }

    private void sendImageRaw(MessageContent content) {
        RongIMClient.getInstance().sendImageMessage(conversation.getConversationType(), conversation.getTargetId(), content, null, null, new SendImageCallback());
    }

    private void sendRawMessage(MessageContent content) {
        RongIMClient.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(), content, null, null, new SendMessageCallback());
    }

    /**
     * Stores the content locally as an outgoing SENDING message without transmitting it; the
     * callback receives the stored Message with its assigned id.
     */
    private void insertSendingMessage(MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertOutgoingMessage(conversation.getConversationType(), conversation.getTargetId(), Message.SentStatus.SENDING,
                content, callback);
    }

    /**
     * Same as insertSendingMessage but stores the message as already SENT, for content that needs
     * no server delivery.
     */
    private void insertSentMessage(MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertOutgoingMessage(conversation.getConversationType(), conversation.getTargetId(), Message.SentStatus.SENT,
                content, callback);
    }

    /**
     * Main send path: store locally, record the last message time, show the message as SENDING,
     * then choose the server type from the content. With sendEnabled false, the message is instead
     * marked FAILED and that status is persisted. A failed local insert is ignored, so nothing is
     * shown or sent.
     */
    private void sendContent(MessageContent content, boolean autoScroll, AutoGreetContentBean x) {
        insertSendingMessage(content, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                saveLastTime(message.getSentTime());
                if (!sendEnabled) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    updateMessage(message);
                    updateSentStatus(message);
                } else {
                    message.setSentStatus(Message.SentStatus.SENDING);
                    updateMessage(message);
                    MessageContent messageContent = message.getContent();

                    if (messageContent instanceof TextMessage) {
                        String msg = ((TextMessage) messageContent).getContent();

                        // The type comes from the text extra ("TxtMsg" or "CardMsg"); an extra
                        // that cannot be parsed falls back to "TxtMsg".
                        String type;
                        try {
                            String extra = ((TextMessage) messageContent).getExtra();
                            CardMessageExtra cardMessageExtra = new Gson().fromJson(extra, CardMessageExtra.class);
                            type = cardMessageExtra.getType();
                        } catch (Exception e) {
                            e.printStackTrace();
                            type = "TxtMsg";
                        }
                        sendToServer(message, type, msg, null, autoScroll, x);
                    } else if (messageContent instanceof ImageMessage) {
                        ImageMessage imageMessage = (ImageMessage) messageContent;
                        String extra = imageMessage.getExtra();

                        MessageExtraInfo extraInfo = new Gson().fromJson(extra, MessageExtraInfo.class);
                        if (extraInfo != null && !TextUtils.isEmpty(extraInfo.getEmoticon())) {
                            String remoteUri = imageMessage.getRemoteUri().toString();
                            sendToServer(message, "EmoMsg", remoteUri, null, autoScroll, x);
                        } else {
                            String localImagePath;
                            // Auto-greet images send an empty local path, so no file is uploaded
                            // for them; other images send the path of their local URI.
                            if (x != null) {
                                localImagePath = "";
                            } else {
                                localImagePath = imageMessage.getLocalUri().getPath();
                            }
                            sendToServer(message, "ImgMsg", null, localImagePath, autoScroll, x);
                        }
                    } else if (messageContent instanceof CustomerMessage) {
                        // Only voice messages are forwarded, as "AudioMsg" with msgInfo.audioPath.
                        // Other CustomerMessage kinds stay SENDING locally.
                        if (MessageTypeChecker.isVoice(message)) {
                            GiftMsgInfo msgInfo = ((CustomerMessage) messageContent).getExtra().msgInfo;
                            sendToServer(message, "AudioMsg", null, msgInfo.audioPath, autoScroll, x);
                        }
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Asks the server to send a gift; on success, onGiftSent stores the local gift message. The
     * response's image effect is copied onto liveGift first. Package gifts (non-empty
     * pkgItemsetId) also post the remaining package count.
     */
    private void sendGift2(LiveGift liveGift, String nickName) {
        IMRepository.getInstance().sendGift(conversation.getTargetId(), liveGift.id,
                liveGift.pkgItemsetId, nickName)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                    Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorHandlingObserver<GiftResponse>() {
                    @Override
                    public void onNext(GiftResponse responseData) {
                        view.showRoomInfo(responseData);
                        liveGift.imgEffect = responseData.giftInfo.imgEffect;
                        onGiftSent(responseData, liveGift, nickName, null);

                        if (!TextUtils.isEmpty(liveGift.pkgItemsetId)) {
                            EventBus.getDefault().post(new OnSendPkgGiftEvent(liveGift.pkgItemsetId, responseData.pkgGiftCount));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        LogUtils.debug("mmmm", "送礼失败");
                    }

                    // Returning false means the code was handled here. Returning true passes it on
                    // to ErrorHandlingObserver's default handling. Code 10002 posts
                    // OnPkgGiftChangedEvent and still falls through to that default handling.
                    @Override
                    protected boolean onApiFailed(ApiException apiException) {
                        if (apiException.getCode() == 10013) {
                            view.finishPage();

                            return false;
                        }
                        if (apiException.getCode() == 50202) {
                            view.showError(apiException.getMessage());

                            return false;
                        }
                        // Unlike the other handled codes, 60000 returns true, so the default
                        // ErrorHandlingObserver handling also runs after the red packet view.
                        if (apiException.getCode() == 60000) {
                            view.showRedPacket();
                            return true;
                        }

                        if (apiException.getCode() == 60003) {
                            view.showAuthDialog();

                            return false;
                        }

                        // Code 50203 closes the page only when the error data is a JSONObject, but
                        // it always counts as handled.
                        if (apiException.getCode() == 50203) {
                            if (apiException.getData() != null && apiException.getData() instanceof JSONObject) {
                                view.finishPage();
                            }
                            return false;
                        }
                        if (apiException.getCode() == 10002) {
                            EventBus.getDefault().post(new OnPkgGiftChangedEvent());
                        }

                        return true;
                    }
                });
    }

    /**
     * Shows the intimacy banner when both intimacy and target are positive, shows the coin balance
     * as the title (e.g. 120 becomes "120"), then stores or reuses the gift message. A new message
     * is built only when no earlier message is supplied.
     */
    private void onGiftSent(GiftResponse responseData, LiveGift liveGift, String nickName, @Nullable Message preMessage) {
        LogUtils.debug("mmmm", "送礼成功");

        if (responseData.intimacy > 0 && responseData.intimacyTarget > 0) {
            view.showConversationInfo(new IntimacyInfo(this.conversation.getTargetId(), responseData.intimacy, responseData.intimacyTarget,
                            responseData.intimacyTitle, responseData.intimacyDesc),
                    isPositive(responseData.intimacy), true);
        }
        view.showTitle(String.valueOf(responseData.coin));

        sendGiftMessage(preMessage == null ? buildGiftMessage(responseData.giftInfo, nickName) : null, preMessage, responseData);
    }

    @org.jetbrains.annotations.NotNull
    private CustomerMessage buildGiftMessage(GiftInfo giftInfo, String nickName) {
        GiftInfo giftInfo1 = GiftInfo.create(giftInfo.giftId, nickName, giftInfo.giftNum, giftInfo.giftName, giftInfo.giftImg, giftInfo.imgEffect, giftInfo.price, giftInfo.level);
        GiftMsgInfo msgInfo = GiftMsgInfo.create();
        msgInfo.toUserId = conversation.getTargetId();
        msgInfo.vipLevel = UserInfoConfig.getInstance().vipLevel;
        msgInfo.mbId = UserInfoConfig.getInstance().mbId;

        CustomerMessage customMessage = CustomerMessage.obtainGift(giftInfo1, msgInfo);
        customMessage.setUserInfo(userInfo);
        return customMessage;
    }

    /**
     * A new gift message is stored as SENT, because the server call already happened. Only after
     * that insert succeeds are intimacy, replies and the list updated. An existing message from
     * OnSendGiftEvent only has replies collected and the list updated, with no intimacy update.
     */
    private void sendGiftMessage(CustomerMessage customerMessage, Message preMessage, GiftResponse responseData) {
        if (preMessage == null) {
            RongIMClient.getInstance().insertOutgoingMessage(conversation.getConversationType(), conversation.getTargetId(), Message.SentStatus.SENT,
                    customerMessage, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            updateIntimacy(message.getSentTime(), responseData.intimacy);
                            collectReplies(message);
                            updateMessage(message);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
        } else {
            collectReplies(preMessage);
            updateMessage(preMessage);
        }
    }

    /**
     * Scrolls the view to the new intimacy and persists it with the message time through
     * IntimacyProvider; the result is ignored by SimpleObserver.
     */
    private void updateIntimacy(long sentTime, int intimacy) {
        view.scrollTo(intimacy);
        intimacyProvider.updateIntimacy(conversation.getTargetId(), intimacy, sentTime).subscribe(new SimpleObserver());
    }

    /**
     * Gift events for other conversations are ignored. For the open one, the event's message is
     * passed as preMessage, so no second gift message is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnSendGiftEvent event) {
        Message nativeMessage = event.getMessage();
        if (nativeMessage.getTargetId().equals(conversation.getTargetId())
                && nativeMessage.getConversationType() == conversation.getConversationType()) {


        } else {
            return;
        }

        onGiftSent(event.getGiftResponse(), event.getGift(), event.getGiftNum(), nativeMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(HideGiftPanelEvent hideGiftPanelEvent) {
        view.requestVideoCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ChatSyncEvent chatSyncEvent) {
        view.showGiftPanel();
    }

    /**
     * A true flag closes the page; false opens the recharge web page with the final openWebPage
     * flag set to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(BoolFlag flag) {
        LogUtils.debug("mmmm", "前往充值界面");
        if (flag.flag) {
            view.finishPage();
        } else {
            String url = WebConstants.getFullWebMDomain(WebConstants.GET_RECHARGE_LIST_URL);
            ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(view.getActivity2(), url, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ChatDismissEvent close) {
        LogUtils.debug("mmmm", "前往任务中心h5");
        String url = WebConstants.getFullWebMDomain(WebConstants.GET_TASK_CENTER_URL);
        ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(view.getActivity2(), url, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJumpToBilkEvent jumpToBilkEvent) {
        LogUtils.debug("mmmm", "前往防诈骗H5");
        ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(view.getActivity2(), AccountManager.getInstance().fraudWarningUrl, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJumpToCallBackEvent close) {
        //回拨
        LogUtils.debug("mmmm", "回拨");
        // Call type 0 starts a video call request; any other value opens the gift panel instead.
        if (close.getCallType() == 0) {
            view.requestVideoCall();
        } else {
            view.showGiftPanel();
        }
    }


    /**
     * Routes a locally stored message to delivery. When a state provider exists, only checkAndSend
     * runs and no HTTP request is made. Without a CONNECTED client, a copy is marked FAILED and
     * persisted. Otherwise ChatHttpHelper.sendMsg gets the message with its type, text or file
     * path, systemId, sender id, roomInfo and auto-greet bean.
     */
    private void sendToServer(Message message, String type, String msg, String localFilePath, boolean autoScroll, AutoGreetContentBean x) {
        if (RongCloudDelegate.getInstance().getStateProvider() != null) {
            checkAndSend(message, autoScroll);
            return;
        }
        if (RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            //发送失败
            Message copy = MessageUtils.copy(message);

            LogUtils.info(TAG, "消息发送失败 checkPrivateMessageByServer，融云断开连接targetId:" + this.conversation.getTargetId() + "content: " + msg + " pic:" + localFilePath, true);
            copy.setSentStatus(Message.SentStatus.FAILED);
            updateSentStatus(copy);
            return;
        }

        LogUtils.info(TAG, "发送消息， systemId = " + systemId);
        LogUtils.info(TAG, "发送消息， type = " + type);
        ChatHttpHelper.getInstance().sendMsg(view.getActivity2(), userInfo, message, type, conversation.getTargetId(), msg, localFilePath, systemId,
                conversation.getConversationType(), conversation.getSenderUserId(), autoScroll, roomInfo, x);
    }

    /**
     * The state provider alone decides the outcome: a copy of the message is persisted as SENT, or
     * as FAILED with the provider's reason. The reason appears as an inline notice when autoScroll
     * is true and as a toast otherwise.
     */
    private void checkAndSend(Message message, boolean autoScroll) {
        if (!RongCloudDelegate.getInstance().getStateProvider().shouldIntercept()) {
            Logger.d((Object) "校验成功了");
            Message copy = MessageUtils.copy(message);
            copy.setSentStatus(Message.SentStatus.SENT);
            updateSentStatus(copy);
        } else {
            LogUtils.info(TAG, "消息发送失败 外部接口拦截失败 targetId:" + this.conversation.getTargetId(), true);
            Message copy = MessageUtils.copy(message);
            copy.setSentStatus(Message.SentStatus.FAILED);
            updateSentStatus(copy);
            String reason = RongCloudDelegate.getInstance().getStateProvider().getInterceptReason();
            if (autoScroll) {
                insertNotice(reason);
            } else {
                AppContextUtil.showToast(reason);
            }
        }
    }

    /**
     * Persists the new sent status first and only updates the list on success, so if persistence
     * fails the list keeps showing the old status.
     */
    private void updateSentStatus(Message message) {
        RongIMClient.getInstance().setMessageSentStatus(message, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                updateMessage(message);
                LogUtils.debug("mmmm", "更新数据成功了:" + message.getMessageId());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.debug("mmmm", "更新数据失败了");
            }
        });
    }

    /**
     * Stores ReceivedStatus(1) for the given id; the outcome is only logged.
     */
    private void markReceived(int messageId) {
        RongIMClient.getInstance().setMessageReceivedStatus(messageId, new Message.ReceivedStatus(1), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtils.debug("mmmm", "更新收到数据已读成功:" + messageId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.debug("mmmm", "更新收到数据已读失败:" + messageId);
            }
        });
    }

    private void insertNotice(String reason) {
        insertNotification(CustomNotifMessage.obtainNone(reason));
    }

    /**
     * Stores the given string as the conversation's text draft, both on the Conversation object
     * and through saveTextMessageDraft, and records now as the last message time. If the last list
     * item is text, image or custom content, it also becomes the conversation's latest message.
     */
    @Override
    public void removeUser(String uid){
        if (this.messages.size() > 0) {
            Message lastMessage = this.messages.get(this.messages.size() - 1);
            if (lastMessage.getContent() instanceof TextMessage
                    || lastMessage.getContent() instanceof ImageMessage
                    || lastMessage.getContent() instanceof CustomerMessage) {
                conversation.setLatestMessage(lastMessage.getContent());
            }
        }
        conversation.setDraft(uid);
        RongIMClient.getInstance().saveTextMessageDraft(conversation.getConversationType(), conversation.getTargetId(), uid, null);
        saveLastTime(System.currentTimeMillis());
    }

    /**
     * Treats the argument as an image path and sends it through the compressing image path; empty
     * input does nothing.
     */
    @Override
    public void setTargetId(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        sendImageOrCompressed(imgPath, true, null);
    }

    @Override
    public void setPrivate(boolean privacy, String content) {
    }

    /**
     * Sends a voice message from the given duration and file path; an empty path does nothing.
     */
    @Override
    public void blockUser(Long duration, String localFilePath) {
        if (TextUtils.isEmpty(localFilePath)) {
            return;
        }
        sendVoiceMessage(duration, localFilePath, true, null);
    }


    /**
     * @param message 根据ID来更新, 如果ID存在则更新, 否则添加到最后
     */
    private void updateMessage(Message message) {
        // Runs before the list update, so an open ChatSearchActivity gets every added or changed
        // message.
        postSearchUpdate(message);

        LogUtils.debug("mmmm", "更新消息：" + message);
        int sameMessageIndex = -1;
        for (int i = 0; i < messages.size(); i++) {
            Message item = messages.get(i);
            if (item.getMessageId() == message.getMessageId()) {
                sameMessageIndex = i;
                break;
            }
        }

        // Appending edits the current list in place, while replacing first copies it. Either way
        // the whole list is pushed to the view and the keyboard is hidden.
        if (sameMessageIndex == -1) {
            //没有找到这个元素,则直接添加到最后面
            messages.add(message);
            view.appendMessages(messages);
            view.hideKeyboard();
        } else {
            //找到了,则更新这个元素
            messages = new ArrayList<>(messages);
            messages.set(sameMessageIndex, message);
            // When the list holds only this one message, it also becomes the history anchor.
            if (messages.size() == 1) {
                firstMessageId = messages.get(0).getMessageId();
            }
            view.appendMessages(messages);
            view.hideKeyboard();
        }
    }

    /**
     * Only for PRIVATE conversations: if any open activity is a ChatSearchActivity, one
     * NewMsgEvent with -1 is posted. The event is added to searchUpdateEvents before posting,
     * because a main-thread post can reach this presenter's own handler before post returns.
     */
    private void postSearchUpdate(Message message) {
        // 如果是聊天搜索的activity
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            for (Activity activity : BaseApp.getActivities()) {
                if (activity instanceof ChatSearchActivity) {
                    NewMsgEvent searchEvent = new NewMsgEvent(message, -1);
                    searchUpdateEvents.add(searchEvent);
                    EventBus.getDefault().post(searchEvent);
                    return;
                }
            }
        }
    }

    private boolean isOnlyUserInfoCard() {
        if (messages == null || messages.isEmpty()) {
            return true;
        }

        return messages.size() == 1 && messages.get(0).getContent() instanceof CustomUserInfoMessage;
    }

    private void insertReplacedOutgoing(Message replaced) {
        RongIMClient.getInstance().insertOutgoingMessage(conversation.getConversationType(), conversation.getTargetId(),
                replaced.getSentStatus(), replaced.getContent(), replaced.getSentTime(),
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        LogUtils.debug("mmm", "插入被替换的消息到右侧成功" + message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.debug("mmm", "插入被替换的消息到右侧失败" + String.valueOf(replaced));
                    }
                });
    }

    private void insertReplacedIncoming(Message replaced) {
        RongIMClient.getInstance().insertIncomingMessage(conversation.getConversationType(), conversation.getTargetId(),
                conversation.getSenderUserId(), replaced.getReceivedStatus(), replaced.getContent(), replaced.getSentTime(),
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        LogUtils.debug("mmm", "插入被替换的消息到左侧成功" + message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.debug("mmm", "插入被替换的消息到左侧失败" + String.valueOf(replaced));
                    }
                });
    }

    /**
     * Deletes the stored message first; all list and conversation updates happen only on success,
     * and a failure is just logged.
     */
    @Override
    public void deleteMessage(Message deleted) {
        RongIMClient.getInstance().deleteMessages(new int[]{deleted.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // For a voice message with a stored file, playback is stopped if that file is
                // playing, and then the file is deleted.
                if (MessageTypeChecker.isVoice(deleted)) {
                    IMVoiceMsgCompanion companion = ((CustomerMessage) deleted.getContent()).getExtra().msgInfo.voiceCompanion;
                    if (!TextUtils.isEmpty(companion.getFilePath())) {
                        if (companion.isPlaying()) {
                            VoicePlayManager.getInstance().stop();
                        }
                        FileUtils.deleteFile(companion.getFilePath());
                    }
                }
                // Checked before removal, because the index changes afterwards; e.g. in a list of
                // 5, deleting index 4 posts OnIMLastMessageDeletedEvent.
                if (messages.indexOf(deleted) == messages.size() - 1) {
                    EventBus.getDefault().post(new OnIMLastMessageDeletedEvent(deleted));
                }
                messages = new ArrayList<>(messages);
                messages.remove(deleted);
                view.appendMessages(messages);
                // If the deleted message was the history anchor, the new oldest item becomes the
                // anchor.
                if (deleted.getMessageId() == firstMessageId && messages != null && messages.size() > 0) {
                    firstMessageId = messages.get(0).getMessageId();
                }
                Message lastMessage;
                if (messages.size() > 0) {
                    lastMessage = messages.get(messages.size() - 1);
                } else {
                    lastMessage = null;
                }
                if (lastMessage == null) {
                    conversation.setLatestMessage(null);
                } else {
                    // The latest content is replaced only when the deleted message was text, image
                    // or custom content. The latest id and received and sent times always follow
                    // the new last item, and an empty list clears the latest message.
                    if (deleted.getContent() instanceof TextMessage || deleted.getContent() instanceof ImageMessage
                            || deleted.getContent() instanceof CustomerMessage) {
                        conversation.setLatestMessage(lastMessage.getContent());
                    }
                    conversation.setLatestMessageId(lastMessage.getMessageId());
                    conversation.setReceivedTime(lastMessage.getReceivedTime());
                    conversation.setSentTime(lastMessage.getSentTime());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.log("mmm", "删除旧的消息失败" + String.valueOf(deleted), true);
            }
        });
    }

    @Override
    public ChatInfo getChatInfo() {
        // Null until the chat info request started by setGiftEnabled has delivered.
        return roomInfo;
    }

    /**
     * Fetches chat info for PRIVATE conversations, sending the dynamic version cached in the
     * "ChatInfo" preferences under the target id (0 if absent). applyRoomInfo runs on the io
     * scheduler because it touches the database; the view is updated on the main thread.
     */
    @Override
    public void setGiftEnabled(boolean success) {
        if (conversation.getConversationType() != Conversation.ConversationType.PRIVATE) {
            return;
        }
        SharedPreferences sharedPreferences = view.getActivity2().getSharedPreferences("ChatInfo", Context.MODE_PRIVATE);
        int preVersion = sharedPreferences.getInt(conversation.getTargetId(), 0);
        IMRepository.getInstance().fetchChatInfo(conversation.getTargetId(), preVersion)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnNext((io.reactivex.functions.Consumer<ChatInfo>) chatInfo -> applyRoomInfo(success, chatInfo))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                Lifecycle.Event.ON_DESTROY)))
            .subscribe(new ErrorHandlingObserver<ChatInfo>() {
                @Override
                public void onNext(ChatInfo responseData) {
                    // Applied in this order: reply ids are saved, roomInfo is set and the user
                    // card is inserted and pushed, then the view gets the info and scrolls to the
                    // intimacy.
                    ReplyMsgStore.getInstance().save(view.getActivity2(), conversation.getTargetId(), responseData.replyMsgIds);

                    roomInfo = responseData;
                    insertUserInfoCard(messages, true);

                    if (view != null) {
                        view.showChatInfo(roomInfo);
                        view.showChatInfoWithFlag(roomInfo, isPositive(roomInfo.intimacy));
                        view.scrollTo(responseData.intimacy);
                    }

                    // A returned dynamic stores its version, so the next fetch sends it, and is
                    // then inserted as a message.
                    if (roomInfo.dynamic != null) {
                        SharedPreferences sharedPreferences = view.getActivity2().getSharedPreferences("ChatInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putInt(conversation.getTargetId(), roomInfo.dynamic.version);
                        edit.apply();

                        insertDynamic(roomInfo.dynamic);
                    }

                    // When the user's status is -1, a ban notice is inserted once per user id,
                    // tracked by AccountManager.
                    if (roomInfo.user.status == -1 && !AccountManager.getInstance().hasShownBanNotice(roomInfo.user.id)) {
                        CustomNotifMessage message = CustomNotifMessage.obtainNone(AppContextUtil.getString(R.string.account_has_ban));
                        insertNotification(message);
                        AccountManager.getInstance().markBanNoticeShown(roomInfo.user.id);
                    }
                }
            });
    }

    /**
     * Copies the fetched profile into the view model's userInfo and saves the uid. When success is
     * false, the config's mbId and VIP level are also taken from the response. The database row is
     * then inserted if absent; otherwise it is updated with intimacy, label, badge, account,
     * avatar and reply ids, but not nickname or signature.
     */
    private void applyRoomInfo(boolean success, ChatInfo chatInfo) throws Exception {
        RongModel model = view.getRongModel();
        if (model == null || model.userInfo == null) return;

        model.userInfo.signature = chatInfo.user.signature;
        model.userInfo.headPic = chatInfo.user.avatar;
        model.userInfo.nickname = chatInfo.user.nickname;
        model.userInfo.account = chatInfo.user.account;
        model.userInfo.replyMsgIds = chatInfo.replyMsgIds;
        model.userInfo.intimacy = chatInfo.intimacy;
        model.userInfo.label = chatInfo.user.label;
        model.userInfo.badge = chatInfo.user.badge;
        AccountManager.getInstance().saveUid(chatInfo.uid);
        if (!success) {
            UserInfoConfig.getInstance().mbId = chatInfo.mbId;
            UserInfoConfig.getInstance().vipLevel = chatInfo.vipLevel;
        }
        IMUserInfoDao userInfoDao = AppDatabase.getInstance().getUserInfoDao();
        IMUserInfo fromDbUserInfo = userInfoDao.getByUid(model.userInfo.uid);
        Logger.d((Object) ("去数据库查询用户：" + model.userInfo.uid + " 的信息"));
        Logger.d((Object) ("当前数据库里面的数据：" + (fromDbUserInfo == null ? "null" : fromDbUserInfo.toString())));
        if (fromDbUserInfo == null) {
            Logger.d((Object) ("插入一条新的数据：" + model.userInfo.toString()));
            userInfoDao.insertUserInfo(new IMUserInfo[]{model.userInfo});
        } else {
            fromDbUserInfo.intimacy = chatInfo.intimacy;
            fromDbUserInfo.label = chatInfo.user.label;
            fromDbUserInfo.badge = chatInfo.user.badge;
            fromDbUserInfo.account = chatInfo.user.account;
            fromDbUserInfo.headPic = chatInfo.user.avatar;
            fromDbUserInfo.replyMsgIds = chatInfo.replyMsgIds;
            Logger.d((Object) ("更新用户信息为：" + fromDbUserInfo.toString()));
            userInfoDao.updateUserInfo(fromDbUserInfo);
        }
    }

    /**
     * Skipped in check mode. Otherwise the dynamic is stored as an incoming message with
     * ReceivedStatus(1) from the conversation's sender id, and shown once the insert succeeds.
     */
    private void insertDynamic(CustomDynamicExtra extra) {
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }

        CustomDynamicMessage customDynamicMessage = CustomDynamicMessage.obtainDynamic(extra);
        customDynamicMessage.setUserInfo(userInfo);
        RongIMClient.getInstance().insertIncomingMessage(conversation.getConversationType(), conversation.getTargetId(),
                conversation.getSenderUserId(), new Message.ReceivedStatus(1),
                customDynamicMessage,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        updateMessage(message);
                        LogUtils.debug("mmm", "往左侧插入自定义动态成功, 刷新界面:" + message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.debug("mmm", "往左侧插入自定义动态失败:" + String.valueOf(customDynamicMessage) + "errorCode:" + errorCode.getMessage());
                    }
                });
    }

    /**
     * For PRIVATE conversations only, fetches the gift list, keeps it for getGiftList, and then
     * calls view.onBackPressed2.
     */
    @Override
    public void clearUnread() {
        if (conversation.getConversationType() != Conversation.ConversationType.PRIVATE) {
            return;
        }

        IMRepository.getInstance().fetchGiftList()
            .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                Lifecycle.Event.ON_DESTROY)))
            .subscribe(new ErrorHandlingObserver<LiveRoomGifts>() {
                @Override
                public void onNext(LiveRoomGifts responseData) {
                    roomGifts = responseData;
                    view.onBackPressed2();
                }
            });
    }

    @Override
    public void release() {
        // Skipped for system and official conversation types; otherwise room info is loaded with
        // argument 0 and shown.
        if (this.conversation != null && this.conversation.getConversationType() != SystemConversationProvider.getConversationType()
            && this.conversation.getConversationType() != RongOfficialConversationProvider.getTYPE()) {
            IMRepository.getInstance().loadRoomInfo(0)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                    Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorHandlingObserver<RoomResponse>() {
                    @Override
                    public void onNext(RoomResponse responseData) {
                        view.showRoomInfo(responseData.data);
                    }
                });
        }
    }

    @Override
    public LiveRoomGifts getGiftList() {
        // Null until the fetch started by clearUnread has delivered.
        return roomGifts;
    }

    @Override
    public HashMap<String, ReplyMsgInfo> getReplyMsgMap() {
        return replyMsgMap;
    }

    @Override
    public void queryUserInfo(String chatId) {
        // Inserts a recharge-task notification built from the given id as an incoming message.
        insertNotification(CustomNotifMessage.obtainRechargeTask(chatId));
    }

    @Override
    public void sendGift(LiveGift liveGift, String nickName) {
        sendGift2(liveGift, nickName);
    }

    /**
     * Stores the notification as an incoming message with ReceivedStatus(1) and the current user
     * info. On success, the last message time is recorded and the list is updated; a failure is
     * only logged.
     */
    private void insertNotification(CustomNotifMessage obtainRechargeTask) {
        obtainRechargeTask.setUserInfo(userInfo);
        RongIMClient.getInstance().insertIncomingMessage(conversation.getConversationType(), conversation.getTargetId(),
                conversation.getSenderUserId(), new Message.ReceivedStatus(1),
                obtainRechargeTask,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        saveLastTime(message.getSentTime());
                        updateMessage(message);
                        LogUtils.debug("mmm", "往左侧插入通知成功, 刷新界面:" + message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.debug("mmm", "往左侧插入通知成功:" + String.valueOf(obtainRechargeTask));
                    }
                });
    }

    /**
     * Stores an outgoing SENT gift copy addressed to the conversation target. A missing image
     * effect is normalized to an empty string.
     */
    private void insertGiftRight(GiftInfo giftInfo, String nickName) {
        GiftInfo giftInfo1 = GiftInfo.create(giftInfo.giftId, nickName, giftInfo.giftNum, giftInfo.giftName,
                giftInfo.giftImg, TextUtils.isEmpty(giftInfo.imgEffect) ? "" : giftInfo.imgEffect, giftInfo.price, giftInfo.level);
        GiftMsgInfo msgInfo = GiftMsgInfo.create();
        msgInfo.toUserId = conversation.getTargetId();
        msgInfo.vipLevel = UserInfoConfig.getInstance().vipLevel;
        msgInfo.mbId = UserInfoConfig.getInstance().mbId;
        CustomerMessage customerMessage = CustomerMessage.obtainGift(giftInfo1, msgInfo);
        customerMessage.setUserInfo(userInfo);
        RongIMClient.getInstance().insertOutgoingMessage(conversation.getConversationType(), conversation.getTargetId(),
                Message.SentStatus.SENT, customerMessage, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        saveLastTime(message.getSentTime());
                        updateMessage(message);
                        LogUtils.debug("mmm", "往右侧插入礼物成功, 刷新界面:" + message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.debug("mmm", "往右侧插入礼物失败:" + String.valueOf(customerMessage));
                    }
                });
    }

    /**
     * Stores an incoming gift copy addressed to the current user's own id, with the same effect
     * normalization as insertGiftRight.
     */
    private void insertGiftLeft(GiftInfo giftInfo, String nickName) {
        GiftInfo giftInfo1 = GiftInfo.create(giftInfo.giftId, nickName, giftInfo.giftNum, giftInfo.giftName, giftInfo.giftImg,
                TextUtils.isEmpty(giftInfo.imgEffect) ? "" : giftInfo.imgEffect, giftInfo.price, giftInfo.level);
        GiftMsgInfo msgInfo = GiftMsgInfo.create();
        msgInfo.toUserId = UserInfoConfig.getInstance().id;
        msgInfo.vipLevel = UserInfoConfig.getInstance().vipLevel;
        msgInfo.mbId = UserInfoConfig.getInstance().mbId;
        CustomerMessage customerMessage = CustomerMessage.obtainGift(giftInfo1, msgInfo);
        customerMessage.setUserInfo(userInfo);
                RongIMClient.getInstance().insertIncomingMessage(conversation.getConversationType(), conversation.getTargetId(),
                        conversation.getSenderUserId(), new Message.ReceivedStatus(1),
                        customerMessage,
                        new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                saveLastTime(message.getSentTime());
                                updateMessage(message);
                                LogUtils.debug("mmm", "往左侧插入礼物成功, 刷新界面:" + message);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                LogUtils.debug("mmm", "往左侧插入礼物失败:" + String.valueOf(customerMessage));
                            }
                        });
    }

    /**
     * Records the time as the last message time for the target user through DBUserInfoProvider.
     */
    private void saveLastTime(long sentTime) {
        new DBUserInfoProvider().updateLastMsgTime(conversation.getTargetId(), sentTime);
    }

    /**
     * Clears the loading flag so later setTop calls can run. For error value -2 only, a full
     * reload (setTop(true)) is scheduled after one second and disposed at ON_DESTROY; any other
     * error is just logged.
     */
    private void onConnectError(RongIMClient.ErrorCode errorCode) {
        loadingHistory = false;
        LogUtils.info(TAG, "code : " + errorCode.getValue() + " , message : " + errorCode.getMessage(), true);
        if (errorCode.getValue() == -2) {
            // 一秒后重新加载
            Observable.timer(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                    Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::reloadHistory, RongConversationPresenter::printError);
        }
    }

    private void reloadHistory(Long along) throws Exception {
        setTop(true);
    }

    private static void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Merges one history page into the list. The page is reversed so index 0 holds the next
     * anchor, and current items with the same id are removed so the page's copies win. The result
     * is sorted by id and pushed to the view as a copy.
     */
    private void mergeHistory(List<Message> newMessages, boolean autoScroll) {
        loadingHistory = false;
        view.hideLoading();
        if (newMessages == null || newMessages.size() == 0) {
            // An empty page shows "no more messages" only when paging (autoScroll false); a full
            // reload with no history stays silent.
            if (!autoScroll) {
                AppContextUtil.showToast(R.string.rong_no_more_messages);
            }
            return;
        }
        Collections.reverse(newMessages);
        firstMessageId = newMessages.get(0).getMessageId();
        List<Message> currentMessages = new ArrayList<>(messages);
        for (Message item : currentMessages) {
            for (Message temp : newMessages) {
                if (item.getMessageId() == temp.getMessageId()) {
                    messages.remove(item);
                    break;
                }
            }
        }

        if (AppConfig.getInstance().isKsChannel) {
            List<Message> dirty = new ArrayList<>(newMessages);
            for (Message message : dirty) {
                if (isSpecialNotice(message.getContent())) {
                    newMessages.remove(message);
                }
            }
        }

        // Inserted into the page before it is prepended, so the card is part of the merged list
        // pushed below.
        insertUserInfoCard(newMessages, false);

        messages.addAll(0, newMessages);

        // E.g. current ids 21..25 plus a page of ids 1..20 give anchor 1 and a sorted list of
        // 1..25.
        Collections.sort(messages, (m1, m2) -> {
            return compareMessage(m1, m2);
        });

        view.appendMessages(new ArrayList<>(messages));

    }

    /**
     * Ascending order by message id; Integer.compare avoids the overflow that subtracting two ids
     * could cause.
     */
    private static int compareMessage(Message m1, Message m2) {
        return Integer.compare(m1.getMessageId(), m2.getMessageId());
    }

    /**
     * Cancels any earlier fetch. A null type with a cached friendList is served from the cache
     * with no request; otherwise fetchGifItems is called. Errors show a toast only when scroll is
     * true.
     */
    @Override
    public void setBlacklist(String conversionType, boolean scroll) {
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
            pendingRequest = null;
        }

        if (conversionType == null) {
            if (friendList != null) {
                view.showMoreRecords(friendList, null);
                return;
            }
        }
        pendingRequest = IMRepository.getInstance()
                .fetchGifItems(conversionType)
                .subscribe(
                        (io.reactivex.functions.Consumer<List<GifItem>>) (responseData) -> onReplyLoaded(conversionType, responseData),
                        (io.reactivex.functions.Consumer<Throwable>) (throwable) -> onReplyError(scroll, throwable)
                );
    }

    /**
     * A null-type result becomes the cache, with its first item preselected. Every result is
     * passed to the view together with its type.
     */
    private void onReplyLoaded(String msgType, List<GifItem> responseData) throws Exception {
        if (msgType == null) {
            friendList = responseData;
            if (responseData != null && responseData.size() > 0) {
                responseData.get(0).selected = true;
            }
        }
        view.showMoreRecords(responseData, msgType);
    }

    private static void onReplyError(boolean scroll, Throwable throwable) throws Exception {
        LogUtils.debug("mmm", "throwable" + throwable.getMessage());
        if (scroll) {
            AppContextUtil.showToast(R.string.net_err_not_force);
        }
    }

    @Override
    public void handleModelEvent(GifItem item) {
        // Sends the item's URL as an emoticon image, so the server receives it as "EmoMsg".
        sendImageMessage2(item.url, item.emoticon, true);
    }

    /**
     * For PRIVATE conversations outside check mode, loads chat configs bound to the view's
     * lifecycle and passes the list to showGiftList.
     */
    @Override
    public void resume() {
        if (conversation.getConversationType() != Conversation.ConversationType.PRIVATE || AppConfig.getInstance().isCheckMode()) {
            return;
        }
        ChatConfigCache.getInstance().loadConfigs(view.getLifecycleOwner(), this::showReplies);
    }

    private void showReplies(List gifItems) {
        view.showGiftList(gifItems);
    }

    /**
     * The threshold is 1000 unless roomInfo supplies intimacyThreshold. Check mode or intimacy at
     * or above it clears the messages; otherwise showUnread gets the threshold. E.g. intimacy 800
     * against 1000 calls showUnread(1000).
     */
    @Override
    public void pause() {
        IMUserInfo rongUserInfo = view.getRongModel().userInfo;
        if (rongUserInfo == null) return;

        int needGold = 1000;
        if (roomInfo != null) {
            needGold = roomInfo.intimacyThreshold;
        }
        if (AppConfig.getInstance().isCheckMode() || rongUserInfo.intimacy >= needGold) {
            view.clearMessages();
        } else {
            view.showUnread(needGold);
        }
    }

    @Override
    public void updateRemark(String userId, String remark) {
        Log.d("TAG", "addRemark() called with: uid = [" + userId + "], remark = [" + remark + "]");
    }

    /**
     * Fetches auto-greet content and passes it to the view. Code 60003 shows the auth dialog and
     * is treated as handled; all other codes go to default handling.
     */
    @Override
    public void destroy() {
        Log.d("TAG", "getAutoGreetContent() called");
        IMRepository.getInstance().fetchAutoGreetContent()
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                    Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorHandlingObserver<AutoGreetContentBean>() {
                    @Override
                    public void onNext(AutoGreetContentBean responseData) {
                        view.showAutoGreet(responseData);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException apiException) {
                        if (apiException.getCode() == 60003) {
                            view.showAuthDialog();
                            return false;
                        }
                        return true;
                    }
                });
    }

    /**
     * Downloads the bean's assets. Both success and failure go on to cancelAutoGreet with the
     * original bean, so text and image still go out when the audio download fails; failure also
     * shows a toast.
     */
    @Override
    public void updateAutoGreet(AutoGreetContentBean bean) {
        Log.d("TAG", "downloadAutoGreetAudio() called with: bean = [" + bean + "]");
        AutoGreetDownloader.download(bean)
            .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(),
                Lifecycle.Event.ON_DESTROY)))
            .subscribe(bean1 -> onAudioDownloaded(bean, bean1),
                throwable -> onAudioDownloadError(bean, throwable));
    }

    private void onAudioDownloaded(AutoGreetContentBean bean, AutoGreetContentBean bean1) throws Exception {
        cancelAutoGreet(bean);
    }

    private void onAudioDownloadError(AutoGreetContentBean bean, Throwable throwable) throws Exception {
        AppContextUtil.showToast("语音招呼下载失败");

        cancelAutoGreet(bean);
    }

    /**
     * Sends each part the bean carries, in this order: text when its text is non-empty, image when
     * its URL is non-empty, and voice when the audio has both a URL and a local path.
     */
    @Override
    public void cancelAutoGreet(AutoGreetContentBean bean) {
        Log.d("TAG", "sendAutoGreetMessage() called with: bean = [" + bean + "]");
        Txt txt = bean.getTxt();
        if (txt != null && !TextUtils.isEmpty(txt.getText())) {
            sendAutoGreet(bean);
        }

        Audio img = bean.getImage();
        if (img != null && !TextUtils.isEmpty(img.getUrl())) {
            sendEmoticonAutoGreetImage(bean);
        }
        Audio put = bean.getAudio();
        if (put != null && !TextUtils.isEmpty(put.getUrl()) && !TextUtils.isEmpty(put.getLocalPath())) {
            removeAutoGreet(bean);
        }
    }

    /**
     * Opens the Sobot customer service chat, but only when beautyId is set; an analytics event is
     * logged first. The nickname field joins "交友", the user's nickname, "男" for sex 1 or "女"
     * otherwise, and the app name followed by PACKAGE_ID. Voice and AI replies are off, service
     * mode is 2, and the sex is also passed as the user_sex custom field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void go2ServiceUI(OnJumpToCustomerServiceEvent event) {
        if (TextUtils.isEmpty(UserInfoConfig.getInstance().beautyId)) {
            return;
        }
        MobclickAgent.onEvent(AppContextUtil.getContext(), "contactWithCustomerService");
        Information information = new Information();
        information.setPartnerid(UserInfoConfig.getInstance().beautyId);
        String sex = "";
        if (UserInfoConfig.getInstance().sex == 1) {
            sex = "男";
        } else {
            sex = "女";
        }

        String priceTag = AppContextUtil.getString(R.string.app_name);
        information.setUser_nick("交友-" + UserInfoConfig.getInstance().nickname + "-" + sex + "-" + priceTag + Constants.PACKAGE_ID);
        information.setUser_tels(UserInfoConfig.getInstance().mobile);
        information.setApp_key(SobotConstants.SOBOT_CHAT_KEY);
        SobotApi.setChatTitleDisplayMode(BaseApp.appContext, SobotChatTitleDisplayMode.ShowFixedText,
            "官方客服", true);
        information.setIsVip("0");
        information.setArtificialIntelligence(false);
        information.setUseVoice(false);
        information.setService_mode(2);
        Map<String, String> map = new HashMap<>();
        map.put("user_sex", sex);
        information.setCustomer_fields(map);
        ZCSobotApi.openZCChat(BaseApp.appContext, information);
    }


    @Override
    public void updateIntimacy2(String targetId, int curIntimacy, int open) {
        IMUserInfoDao userInfoDao = AppDatabase.getInstance().getUserInfoDao();
        // When the stored row has intimacy not hidden and open reaches the threshold (e.g. 1200
        // against 1000), the row is marked shown and a notice with the threshold is inserted.
        if (!userInfoDao.getByUid(targetId).isIntimacyHidden() && open >= intimacyThreshold) {
            userInfoDao.updateShowIntimacy(targetId, 1);
            insertNotification(CustomNotifMessage.obtainNone(AppContextUtil.getString(R.string.intimacy_1000, new Object[]{Integer.valueOf(intimacyThreshold)})));
        }
    }

    /**
     * Strictly greater than zero, so 0 gives false.
     */
    private boolean isPositive(int open) {
        return open > 0;
    }

    /**
     * Every stage (stored, sent, failed) replaces the message by id through updateMessage, so the
     * list follows its sent status; progress is ignored.
     */
    private class SendImageCallback extends RongIMClient.SendImageMessageCallback {
        @Override
        public void onAttached(Message message) {
            Logger.d((Object) ("消息插入数据库成功了：" + message));
            updateMessage(message);
        }

        @Override
        public void onSuccess(Message message) {
            Logger.i("消息发送成功了：" + message, new Object[0]);
            updateMessage(message);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            Logger.e("消息发送失败了：" + message + " msg : " +  errorCode.getMessage() + " , errorCode : " + errorCode.getValue(), new Object[0]);
            updateMessage(message);
        }

        @Override
        public void onProgress(Message message, int i) {

        }
    }

    /**
     * Same stage handling as SendImageCallback for non-image sends: stored, sent and failed
     * messages each replace their list entry by id.
     */
    private class SendMessageCallback implements IRongCallback.ISendMessageCallback {

        @Override
        public void onAttached(Message message) {
            Logger.d((Object) ("消息插入数据库成功了：" + message));
            updateMessage(message);
        }

        @Override
        public void onSuccess(Message message) {
            Logger.i("消息发送成功了：" + message, new Object[0]);
            updateMessage(message);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            Logger.e("消息发送失败了：" + message + " msg : " +  errorCode.getMessage() + " , errorCode : " + errorCode.getValue(), new Object[0]);
            updateMessage(message);
        }
    }
}
