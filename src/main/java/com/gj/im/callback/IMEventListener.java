package com.gj.im.callback;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.List;

/**
 * IM events that TimManager forwards to its registered listeners. Every callback is empty by
 * default, so a listener overrides only the ones it needs.
 */
public abstract class IMEventListener {

    /** The IM connection is up, or a login succeeded. */
    public void onConnected() {
    }

    /** Connecting or logging in failed with the SDK's code and message. */
    public void onError(int code, String msg) {
    }

    /** Conversations were added or changed; only the "Public" group ones are passed. */
    public void onConversationsUpdated(List<V2TIMConversation> conversations) {
    }
}
