package com.zenlemex.chatapp.event;

import kotlin.Metadata;

/**
 * Desc: 打开或者关闭了自动接单.
 */
@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/zenlemex/chatapp/event/OpenOrCloseAutoPickupEvent;", "", "open", "", "(Z)V", "getOpen", "()Z", "chat_app_release"})
public final class OpenOrCloseAutoPickupEvent {
    private final boolean open;

    public OpenOrCloseAutoPickupEvent(boolean open) {
        this.open = open;
    }

    public final boolean getOpen() {
        return open;
    }
}
