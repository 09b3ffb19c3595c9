/*
 * Declares success and failure callbacks built on BaseListeners: success hands over a Context with
 * either a typed result or a string plus a flag, and failure reports start, finish and a failure
 * message.
 */
package com.zenlemex.chatapp.contract;

import android.content.Context;

import com.calridex.audiochat.onevone.contract.BaseListeners;

public interface OneVOneListeners {

    interface SuccessListener<T> extends BaseListeners.BaseSuccessListener<T> {
        void onSuccess(Context context, T t);

        void onSuccessWithIds(Context context, String t, String flag);
    }

    interface FailureListener<T> extends BaseListeners.BaseFailureListener<T> {
        void onStart();

        void onFinish();

        void onFail(String message);
    }
}
