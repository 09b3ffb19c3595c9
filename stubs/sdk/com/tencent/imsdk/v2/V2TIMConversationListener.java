/* Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk.v2): the served imsdk needs libImSDK.so; this one keeps conversations and messages in memory (InProcessImServer). */
package com.tencent.imsdk.v2;

import java.util.List;

/** Conversation events of the logged-in user; override the ones wanted. */
public abstract class V2TIMConversationListener {

    public void onSyncServerStart() {
    }

    public void onSyncServerFinish() {
    }

    public void onSyncServerFailed() {
    }

    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
