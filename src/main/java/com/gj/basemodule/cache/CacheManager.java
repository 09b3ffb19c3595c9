package com.gj.basemodule.cache;

import java.util.HashSet;
import java.util.Set;

/** The red packets this user has opened (so their row shows as opened), as AccountManager records them. */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();
    /**
     * In memory only. It is emptied when the process ends.
     */
    private final Set<String> pending = new HashSet<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * The opened state is read from AccountManager's prefs, so it survives restarts. The lock only
     * orders calls made through this class.
     */
    public synchronized boolean isRedPackageOpened(String id) {
        return AccountManager.getInstance().hasReceivedRedPackage(id);
    }

    public synchronized void saveOpenedRedPackage(String id) {
        AccountManager.getInstance().setRedPackageReceived(id);
    }

    /** Forgets the packet as one still to be opened. */
    public synchronized void removeRedPackage(String id) {
        // Leaves the opened record in AccountManager as it is.
        pending.remove(id);
    }
}
