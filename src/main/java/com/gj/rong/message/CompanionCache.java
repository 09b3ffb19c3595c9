package com.gj.rong.message;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The voice companions (file, read state) of voice messages, by message id, for the app's run. */
public class CompanionCache {

    private static final Map<Integer, IMVoiceMsgCompanion> CACHE = new ConcurrentHashMap<>();

    public IMVoiceMsgCompanion get(int messageId) {
        return CACHE.get(messageId);
    }

    public IMVoiceMsgCompanion getCompanion(int messageId) {
        return get(messageId);
    }

    public void put(IMVoiceMsgCompanion companion) {
        CACHE.put(companion.getMessageId(), companion);
    }

    public void update(IMVoiceMsgCompanion companion) {
        put(companion);
    }
}
