package com.gj.im.callback;

import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * Result of an IM login through TimManager: onSuccess, or onError with the SDK's code and message.
 */
public interface ImLoginCallback extends V2TIMCallback {
}
