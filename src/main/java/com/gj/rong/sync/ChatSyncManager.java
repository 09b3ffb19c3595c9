package com.gj.rong.sync;

import tv.zenlemex.core.log.LogUtils;

/**
 * Keeps the chat state in step with the server once the main screen is up. The conversation issue
 * hangs its sync work on start(); for now it only records that syncing has begun.
 */
public class ChatSyncManager {

    private static final ChatSyncManager INSTANCE = new ChatSyncManager();

    private boolean started;

    public static ChatSyncManager getInstance() {
        return INSTANCE;
    }

    /** Starts syncing; later calls while started do nothing. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        LogUtils.log("ChatSyncManager", "chat sync started");
    }
}
