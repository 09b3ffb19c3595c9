/* Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk.v2): the served imsdk needs libImSDK.so; this one keeps conversations and messages in memory (InProcessImServer). */
package com.tencent.imsdk.v2;

/** Result of a call that returns no value. */
public interface V2TIMCallback {

    void onSuccess();

    void onError(int code, String desc);
}
