/*
 * The MVP contract for the chat screen. ChatView is the screen side: the presenter calls it to
 * render messages, chat and room info, gift panels, dialogs and loading states. ChatView also
 * exposes its Activity, LifecycleOwner and RongModel so the presenter can reach the Android
 * context and the open conversation. ChatPresenter is the logic side: it takes lifecycle calls
 * (startChat, resume, pause, destroy, release) and user actions such as sending messages and
 * gifts, following, blocking, pinning, muting, remarks and auto-greetings. The two sides are
 * linked through setPresenter.
 */
package com.gj.rong.chat2;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.gj.basemodule.db.model.IntimacyInfo;
import com.gj.rong.bean.RongModel;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.AutoGreetContentBean;
import com.gj.rong.model.ChatInfo;
import com.gj.rong.model.GifItem;
import com.gj.rong.model.GiftItem;
import com.gj.rong.model.GiftResponse;
import com.gj.rong.model.ReplyMsgInfo;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.List;

public interface ChatContract {

    /**
     * Every method here is a void display command, except the three getters at the end, which hand
     * Android and conversation objects to the presenter.
     */
    interface ChatView {

        void setPresenter(ChatPresenter presenter);

        void setLoading(boolean loading);

        void showProgress();

        void hideProgress();

        void hideLoading();

        void showError(String msg);

        void showAlert(String msg, boolean disconnect);

        /**
         * Takes Rong Message objects, the same type that the presenter's getMessageList and
         * sendMessage2 use.
         */
        void appendMessages(List<Message> messages);

        void scrollTo(int position);

        void scrollToBottom();

        void clearMessages();

        void scrollToTop();

        void showEmpty();

        void showChatInfo(ChatInfo chatInfo);

        void showChatInfoWithFlag(ChatInfo chatInfo, boolean flag);

        void showRoomInfo(GiftResponse giftResponse);

        void showUnread(int count);

        void showUserName(String userName);

        void showRecharge();

        void showRedPacket();

        void showAuthDialog();

        void showNickname(String nickname);

        void showTitle(String title);

        void showAuthTip(String message);

        void showGiftPanel();

        void showGiftList(List<GiftItem> gifts);

        void requestVideoCall();

        void showAutoGreet(AutoGreetContentBean replyMsg);

        void setInputEnabled(boolean enabled);

        void onSendStateChanged(boolean enabled);

        void hideKeyboard();

        void onBackPressed2();

        void finishPage();

        void showConversationInfo(IntimacyInfo info, boolean isRouting, boolean refresh);

        void showMoreRecords(List<GifItem> moreData, String keyword);

        /**
         * These getters return the host objects the presenter needs for dialogs, lifecycle-bound
         * observers and the current conversation.
         */
        Activity getActivity2();

        LifecycleOwner getLifecycleOwner();

        RongModel getRongModel();
    }

    /**
     * Holds the chat state behind the view: the message list, ChatInfo, the gift list and the
     * reply-message map are all read back through getters.
     */
    interface ChatPresenter {

        void startChat();

        void release();

        void updateIntimacy2(String targetId, int curIntimacy, int open);

        List<Message> getMessageList();

        void sendMessage2(Message message);

        /**
         * Takes the target as a boxed Long, while the other user actions take a String targetId.
         */
        void blockUser(Long targetId, String status);

        void resume();

        void pause();

        void destroy();

        void queryUserInfo(String targetId);

        void setFollow(String targetId, boolean follow);

        void setBlacklist(String targetId, boolean follow);

        void setTargetId(String targetId);

        void setUnreadCount(int unreadCount);

        void sendGift(LiveGift liveGift, String giftNum);

        void sendCustomMessage(CustomerMessage customerMessage);

        void sendAutoGreet(AutoGreetContentBean replyMsg);

        ChatInfo getChatInfo();

        LiveRoomGifts getGiftList();

        void setPrivate(boolean isPrivate, String targetId);

        void clearUnread();

        /**
         * Takes a plain Rong Conversation, whereas the view's RongModel may instead wrap a V2
         * conversation.
         */
        void setConversation(Conversation mConversation);

        void deleteMessage(Message message);

        void removeAutoGreet(AutoGreetContentBean replyMsg);

        void setTop(boolean isChecked);

        void setMute(String targetId, boolean isChecked);

        void updateRemark(String targetId, String remarkName);

        void removeUser(String targetId);

        void updateAutoGreet(AutoGreetContentBean autoGreetContentBean);

        void setGiftEnabled(boolean giftEnabled);

        void handleModelEvent(GifItem item);

        /**
         * Returns the presenter's own map of reply info, keyed by String.
         */
        HashMap<String, ReplyMsgInfo> getReplyMsgMap();

        void cancelAutoGreet(AutoGreetContentBean upIconBean);
    }
}
