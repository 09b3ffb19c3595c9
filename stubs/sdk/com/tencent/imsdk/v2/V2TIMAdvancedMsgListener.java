/* Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk.v2): the served imsdk needs libImSDK.so; this one keeps conversations and messages in memory (InProcessImServer). */
package com.tencent.imsdk.v2;

import java.util.List;

/** Every message received, and changes to messages; override the ones wanted. */
public abstract class V2TIMAdvancedMsgListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }

    public void onRecvMessageModified(V2TIMMessage msg) {
    }
}
