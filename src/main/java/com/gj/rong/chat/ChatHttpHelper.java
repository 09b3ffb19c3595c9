/*
 * Sends private and room chat messages to the server and writes each outcome back into local
 * state. For private messages, sendMsg picks an IMRepository call. Its observer then writes SENT
 * or FAILED into the RongIMClient store through updateSentStatus, publishes a ChatMessageEvent on
 * ChatMessageRelay, and may add incoming notice messages through insertNoticeMessage; both helpers
 * post a CommonMessageEvent on EventBus once the store call succeeds. Room messages go through
 * ApiManager or RoomRepository and report back to an observer the caller supplies. The singleton
 * holds one lifecycle owner, set by bindLifecycle, and that owner scopes private sends.
 */
package com.gj.rong.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lormedex.calridex.ui.dialog.AuthDialogHelper;

import com.lormedex.calridex.event.RedEnvelopeDialogEvent;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.conversations.provider.DBUserInfoProvider;
import com.gj.rong.event.CommonMessageEvent;
import com.gj.rong.extension.MessageExtKt;
import com.gj.rong.repository.IMRepository;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.MessageExtraInfo;
import com.gj.rong.message.RoomMessageWrapper;
import com.gj.rong.model.AutoGreetContentBean;
import com.gj.rong.model.ChatInfo;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.network.ErrorHandlingObserver;
import com.gj.rong.room.RoomRepository;
import com.gj.rong.room.model.RoomMessageResult;
import com.gj.rong.utils.MessageUtils;
import com.google.gson.Gson;
import com.zenlemex.chatapp.model.RewardShowBean;
import com.zenlemex.login.model.MFConfig;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;

/**
 * Registered as a LifecycleObserver so that the singleton is dropped when the bound owner is
 * destroyed.
 */
public class ChatHttpHelper implements LifecycleObserver {
    private static final String logTag = "ChatHttpHelper";
    /**
     * The owner whose ON_DESTROY disposes sendMsg requests; it is null until bindLifecycle runs,
     * and sends then run unscoped.
     */
    private LifecycleOwner lifecycleOwner;


    private static volatile ChatHttpHelper instance;

    public static ChatHttpHelper getInstance() {
        if (instance == null) {
            synchronized (ChatHttpHelper.class) {
                if (instance == null) {
                    instance = new ChatHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Call this before sendMsg so its requests are tied to owner; it also registers this helper,
     * so onDestroy fires together with the owner.
     */
    public void bindLifecycle(LifecycleOwner owner) {
        lifecycleOwner = owner;
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(){
        LogUtils.info("mmmm","ChatHttpHelper onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        // Clearing the singleton means the next getInstance builds a helper with no bound owner,
        // so bindLifecycle must be called again for scoped sends.
        instance = null;
        LogUtils.info("mmmm","ChatHttpHelper onDestroy");
    }

    /**
     * Sends a private message that is already in the local store. It then marks the stored message
     * SENT or FAILED, relays the result on ChatMessageRelay and, depending on the server's reply,
     * inserts notice messages into the conversation.
     */
    public void sendMsg(final Context context, final UserInfo userInfo, final Message message, final String msgType, final String targetId, final String content, final String pic, int mouth, final Conversation.ConversationType conversationType,
                        final String targetKey, final boolean showErrorMsg, final ChatInfo chatInfo, AutoGreetContentBean autoGreetInfo) {
        Log.e(logTag, "sendMsg: --------执行了---------");
        String audioTimeExtra = null;
        // Only image messages can supply a time. Their extra is parsed as MessageExtraInfo JSON
        // and its time is passed to sendMessage; malformed JSON is caught and leaves the time
        // null.
        if (message.getContent() instanceof ImageMessage && ((ImageMessage) message.getContent()).getExtra() != null) {
            String imgTimeExtra = ((ImageMessage) message.getContent()).getExtra();
            if (!TextUtils.isEmpty(imgTimeExtra)) {
                try {
                    Gson gson = new Gson();
                    MessageExtraInfo timemessageExtraInfo = gson.fromJson(imgTimeExtra, MessageExtraInfo.class);
                    if (timemessageExtraInfo != null && !TextUtils.isEmpty(timemessageExtraInfo.getTime()))
                        audioTimeExtra = timemessageExtraInfo.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Observable<CustomExtra> zimMsgFaceClickAutoReply;
        // Audio messages use a separate repository call that takes neither mouth nor the time
        // extra.
        if (TextUtils.equals(msgType,"AudioMsg")){
            zimMsgFaceClickAutoReply = IMRepository.getInstance().sendAudioMessage(msgType, targetId, content, pic, autoGreetInfo);
        }else{
            zimMsgFaceClickAutoReply = IMRepository.getInstance().sendMessage(msgType, targetId, content, pic, mouth, audioTimeExtra, autoGreetInfo);
        }
        ErrorHandlingObserver<CustomExtra> sendObserver = new ErrorHandlingObserver<CustomExtra>() {
            @Override
            public void onNext(CustomExtra jsonObject) {
                LogUtils.info(logTag, "过数美成功了");
                // On success the relay event carries the server extra and no error; the failure
                // branch posts the reverse.
                ChatMessageRelay.getInstance().post(new ChatMessageEvent(jsonObject, null, targetId, content, message));
                //修改状态
                Message tempMessage = MessageUtils.copyMessage(message);
                tempMessage.setSentStatus(Message.SentStatus.SENT);
                updateSentStatus(tempMessage);

                // The server may attach a notice. It is inserted only when show is true and its
                // content is non-empty.
                if (jsonObject!=null && jsonObject.notice!=null){
                    if (jsonObject.notice.show && !TextUtils.isEmpty(jsonObject.notice.content)) {
                        CustomNotifMessage warningMessage = CustomNotifMessage.obtainNone(jsonObject.notice.content);
                        insertNoticeMessage(warningMessage, userInfo, conversationType, targetId, targetKey);
                    }
                }

                // Only sends that carried an auto-greet payload mark targetId as greeted in
                // AccountManager.
                if(autoGreetInfo!=null){
                    AccountManager.getInstance().markAutoGreeted(targetId);
                }

                // A card send is a TextMessage sent with type CardMsg. After it, the content is
                // saved and the MFConfig connect notice is inserted: as a plain notice for female
                // users and as a bilk-tips notice otherwise.
                if (message.getContent() instanceof TextMessage && TextUtils.equals(msgType, "CardMsg")) {//卡片消息发送完毕
                    AccountManager.getInstance().saveCardContent(content);
                    if (UserInfoConfig.getInstance().isFemale()) {//如果当前是女用户
                        CustomNotifMessage warningMessage = CustomNotifMessage.obtainNone(MFConfig.getInstance().connectNotice);
                        insertNoticeMessage(warningMessage, userInfo, conversationType, targetId, targetKey);
                    } else {//如果当前是男用户
                        CustomNotifMessage warningMessage = CustomNotifMessage.obtainBilkTips(MFConfig.getInstance().connectNotice);
                        insertNoticeMessage(warningMessage, userInfo, conversationType, targetId, targetKey);
                    }
                }
            }

            @Override
            protected boolean onApiFailed(ApiException apiException) {
                LogUtils.error(logTag, "消息发送失败 targetid:" + targetId + " content:" + content + " pic:" + pic + " error:" + apiException.getErrorMessage() + "", true);
                ChatMessageRelay.getInstance().post(new ChatMessageEvent(null, apiException, targetId, content, message));
                //更新状态
                Message tempMessage = MessageUtils.copyMessage(message);
                tempMessage.setSentStatus(Message.SentStatus.FAILED);
                updateSentStatus(tempMessage);
                // Codes 10013, 50214, 50202, 60000 and 50203 return false with nothing shown; code
                // 1300 returns true.
                if (apiException.getCode() == 10013) {
                    return false;
                } else if (apiException.getCode() == 50214) {
                    return false;
                } else if (apiException.getCode() == 50202) {
                    return false;
                } else if (apiException.getCode() == 1300) {
                    return true;
                } else if (apiException.getCode() == 60000 || apiException.getCode() == 50203) {
                    return false;
                } else if (apiException.getCode() == 50204) {

                    // For 50204, redPackedId is read from the error's JSON data and a red-envelope
                    // dialog event is posted; a missing key only prints the JSONException. The
                    // method then reaches the final return of !showErrorMsg.
                    if (null!=apiException.getData()&&apiException.getData() instanceof org.json.JSONObject){
                        JSONObject jsonObject = (JSONObject) apiException.getData();
                        try {
                            String redPackedId=jsonObject.getString("redPackedId");
                            RewardShowBean rewardShowBean = new RewardShowBean();
                            rewardShowBean.taskIds = redPackedId;
                            EventBus.getDefault().post(new RedEnvelopeDialogEvent(rewardShowBean, true));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (apiException.getCode() == 60003) {

                    // For 60003, the check-mode dialog is shown in check mode and the auth dialog
                    // otherwise, both on the passed context.
                    if (AppConfig.getInstance().isCheckMode()) {
                        AuthDialogHelper.showCheckModeDialog(context);
                    } else {
                        AuthDialogHelper.showAuthDialog(context);
                    }
                    return false;

                } else if (showErrorMsg) {
                    String str = apiException.getMessage();
                    CustomNotifMessage warningMessage = null;
                    // For code 1302 on a TxtMsg, check mode returns true with no notice. Otherwise
                    // a bilk-tips notice with empty text replaces the server message.
                    if (apiException.getCode() == 1302 && TextUtils.equals(msgType, "TxtMsg")) {
                        if (AppConfig.getInstance().isCheckMode()) {
                            return true;
                        }
                        int serviceShownRecharge = 0;
                        if (chatInfo != null) {
                            serviceShownRecharge = chatInfo.serviceShownRecharge;
                        }
                        warningMessage = CustomNotifMessage.obtainBilkTips2("");
                    } else {
                        warningMessage = CustomNotifMessage.obtainNone(str);
                    }
                    insertNoticeMessage(warningMessage, userInfo, conversationType, targetId, targetKey);
                }
                return !showErrorMsg;
            }

            @Override
            protected boolean onNetworkError(NetworkException networkException) {
                LogUtils.error(logTag, "消息发送失败" + targetId + "content:" + content + " pic:" + pic + " onNetworkError", true);
                //更新状态
                Message tempMessage = MessageUtils.copyMessage(message);
                tempMessage.setSentStatus(Message.SentStatus.FAILED);
                updateSentStatus(tempMessage);
                return super.onNetworkError(networkException);
            }
        };
        // With a bound owner, the request is disposed at its ON_DESTROY, so the callbacks above,
        // status updates included, may never run. Without an owner the request runs to completion.
        if (lifecycleOwner!=null) {
            zimMsgFaceClickAutoReply.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY))).subscribe(sendObserver);
        } else {
            zimMsgFaceClickAutoReply.subscribe(sendObserver);
        }

    }

    /**
     * 更新数据库消息状态
     */
    private void updateSentStatus(final Message tempMessage) {
        // The UI refresh event is posted only after the store accepts the new status; on error
        // only a log line is written.
        RongIMClient.getInstance().setMessageSentStatus(tempMessage, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                EventBus.getDefault().post(new CommonMessageEvent(tempMessage));
                LogUtils.info("mmmm", "更新数据成功了:" + tempMessage.getMessageId());

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.info("mmmm", "更新数据失败了");
            }

        });
    }

    /**
     * 往左侧插入通知
     */
    private void insertNoticeMessage(final CustomNotifMessage warningMessage, UserInfo userInfo, Conversation.ConversationType conversationType, String targetId, String targetKey) {
        // The caller's userInfo is attached, so the notice carries that profile.
        warningMessage.setUserInfo(userInfo);
        // The notice is inserted as an incoming message in the targetId conversation. On success,
        // the conversation's last-message time is updated to the notice's sent time before the
        // refresh event goes out.
        RongIMClient.getInstance().insertIncomingMessage(conversationType, targetId, targetKey, new Message.ReceivedStatus(1), warningMessage, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                persistMessage(message);
                EventBus.getDefault().post(new CommonMessageEvent(message));
                LogUtils.info("mmm", "往左侧插入通知成功, 刷新界面:" + message);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.info("mmm", "往左侧插入通知成功:" + warningMessage);
            }

        });
    }


    private void persistMessage(final Message message) {
        // Writes the message's sent time as the last-message time for its target in the local user
        // store.
        new DBUserInfoProvider().updateLastMsgTime(message.getTargetId(), message.getSentTime());
    }

    /**
     * Reports a room message (already shown locally) to the server of room roomId; the observer gets
     * the sender's level and balance after it.
     */
    public void sendRoomMessage(android.app.Activity activity, V2TIMMessage message, String roomId, String msgType,
                                String atUid, int isTop, String content, String pic, String gif, String md5,
                                final Observer<com.gj.rong.room.model.SendMessageResult> observer) {
        // fid carries roomId. A null content is sent as an empty string, and each other optional
        // field is left out when null.
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("fid", roomId);
        params.put("msgType", msgType);
        params.put("isTop", String.valueOf(isTop));
        params.put("content", content == null ? "" : content);
        if (atUid != null) params.put("atUid", atUid);
        if (pic != null) params.put("pic", pic);
        if (gif != null) params.put("gif", gif);
        if (md5 != null) params.put("md5", md5);
        // This request is not lifecycle-scoped: the caller's observer subscribes to it directly
        // and gets its errors unchanged, unlike requestRoomChat.
        com.gj.basemodule.api.ApiManager.getInstance().post(com.gj.basemodule.api.ApiUrls.chatRoomSendMsg, params)
                .map(data -> {
                    // RxJava 2 forbids emitting null, so null or JSON-null data, or a parse that
                    // gives null, becomes an empty SendMessageResult.
                    com.gj.rong.room.model.SendMessageResult result = data == null || data.isJsonNull() ? null
                            : new com.google.gson.Gson().fromJson(data, com.gj.rong.room.model.SendMessageResult.class);
                    return result != null ? result : new com.gj.rong.room.model.SendMessageResult();
                })
                .subscribe(observer);
    }

    /**
     * 发送房间消息
     */
    public void requestRoomChat(final Context context,
                                final V2TIMMessage tempMessage,
                                String msgType,
                                String userId,
                                String msgContent,
                                int mouth,
                                String nickName,
                                String isAdmin,
                                String isShowGift,
                                String isShowDanmu,
                                final Observer<RoomMessageResult>
                                        observer) {
        // This request is not lifecycle-scoped. The caller's observer gets only onNext or onError
        // from this wrapper, never onSubscribe or onComplete, and a null observer is allowed.
        RoomRepository.getInstance().sendRoomChat(msgType, userId, msgContent, mouth, nickName, isAdmin, isShowGift, isShowDanmu).subscribe(new ErrorHandlingObserver<RoomMessageResult>() {
            @Override
            public void onNext(RoomMessageResult t) {
                RoomMessageWrapper extra = MessageExtKt.getLocalExtra(tempMessage);
                if (null != extra) {
                    // Status 2 is written to the message's local extra on success and 3 on any
                    // failure; messages without a local extra are left alone.
                    extra.setStatus(2);
                    MessageExtKt.setLocalExtra(tempMessage, extra);
                }

                if (null != observer) {
                    observer.onNext(t);
                }
            }

            @Override
            protected boolean onApiFailed(ApiException apiException) {
                RoomMessageWrapper extra = MessageExtKt.getLocalExtra(tempMessage);
                if (null != extra) {
                    extra.setStatus(3);
                    MessageExtKt.setLocalExtra(tempMessage, extra);
                }

                if (null != observer) {
                    observer.onError(apiException);
                }

                // Codes 50202, 50203 and 60003 return false, with 60003 first showing the
                // check-mode or auth dialog; every other code returns true.
                if (apiException.getCode() == 50202) {
                    return false;
                } else if (apiException.getCode() == 50203) {
                    return false;
                } else if (apiException.getCode() == 60003) {

                    if (AppConfig.getInstance().isCheckMode()) {
                        AuthDialogHelper.showCheckModeDialog(context);
                    } else {
                        AuthDialogHelper.showAuthDialog(context);
                    }
                    return false;

                }
                return true;
            }

            @Override
            protected boolean onNetworkError(NetworkException networkException) {
                RoomMessageWrapper extra = MessageExtKt.getLocalExtra(tempMessage);
                if (null != extra) {
                    extra.setStatus(3);
                    MessageExtKt.setLocalExtra(tempMessage, extra);
                }

                if (null != observer) {
                    observer.onError(networkException);
                }
                return super.onNetworkError(networkException);
            }
        });
    }
}
