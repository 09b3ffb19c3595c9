/*
 * Immutable outcome of a connection attempt: a success flag plus an optional failure message that
 * may be null, both fixed by the constructor.
 */
package com.gj.rong.conversations;


public final class ConnectResult
{
    @org.jetbrains.annotations.Nullable
    private final String failMsg;
    private final boolean success;

    public ConnectResult(boolean success, @org.jetbrains.annotations.Nullable String failMsg) {
        this.success = success;
        this.failMsg = failMsg;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    @org.jetbrains.annotations.Nullable
    public final String getFailMsg() {
        return this.failMsg;
    }
}
