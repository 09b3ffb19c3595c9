package com.gj.rong.sync;

import tv.zenlemex.core.log.LogUtils;

/**
 * Started once the main screen is up; it only records (and logs) that syncing has begun.
 */
public class ChatSyncManager {

    private static final ChatSyncManager INSTANCE = new ChatSyncManager();

    /**
     * Never reset, so start logs at most once per process.
     */
    private boolean started;

    public static ChatSyncManager getInstance() {
        return INSTANCE;
    }

    /** Starts syncing; later calls while started do nothing. */
    public synchronized void start() {
        // Because start is synchronized, concurrent callers still see started only once.
        if (started) {
            return;
        }
        started = true;
        LogUtils.log("ChatSyncManager", "chat sync started");
    }
}
