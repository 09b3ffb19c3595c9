package com.calridex.audiochat.onevone.contract;

/** The success and failure callbacks that OneVOneListeners extends. */
public interface BaseListeners {

    /**
     * Marker with no methods; T only ties a listener to the result type it answers.
     */
    interface BaseSuccessListener<T> {
    }

    interface BaseFailureListener<T> {
    }
}
