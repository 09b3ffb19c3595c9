package com.gj.basemodule.cache;

import java.util.HashSet;
import java.util.Set;

/** The red packets this user has opened (so their row shows as opened), in memory for the session. */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();
    private final Set<String> opened = new HashSet<>();
    private final Set<String> pending = new HashSet<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isRedPackageOpened(String id) {
        return opened.contains(id);
    }

    public synchronized void saveOpenedRedPackage(String id) {
        opened.add(id);
    }

    /** Forgets the packet as one still to be opened. */
    public synchronized void removeRedPackage(String id) {
        pending.remove(id);
    }
}
