package com.gj.rong.conversations;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006R\u0013\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\t\u00a8\u0006\n", d2 = {"Lcom/gj/rong/conversations/ConnectionStatus;", "", "isSuccess", "", "failMsg", "", "(ZLjava/lang/String;)V", "getFailMsg", "()Ljava/lang/String;", "()Z", "rong-cloud-chat_release"})
public final class ConnectResult
{
    @org.b.a.e
    private final String failMsg;
    private final boolean success;

    public ConnectResult(boolean success, @org.b.a.e String failMsg) {
        this.success = success;
        this.failMsg = failMsg;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    @org.b.a.e
    public final String getFailMsg() {
        return this.failMsg;
    }
}
