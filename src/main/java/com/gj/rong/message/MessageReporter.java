package com.gj.rong.message;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

import java.util.List;

/** Reports message states to the store. */
public class MessageReporter {

    /** Marks voice messages listened to: read in the companion cache and the IM store. */
    public static class MessageReadReporter {

        public static void report(List<IMVoiceMsgCompanion> companions) {
            report(companions, false);
        }

        public static void report(List<IMVoiceMsgCompanion> companions, boolean fromPlayList) {
            // A new cache per call; every companion updated in this loop goes through it.
            CompanionCache cache = new CompanionCache();
            for (IMVoiceMsgCompanion c : companions) {
                // Null entries are skipped. An empty list changes nothing, and a null list throws.
                if (c == null) continue;
                // Marked read before it is cached, so the cache holds the read state.
                c.setReadStatus(1);
                cache.update(c);
                // The null callback means the IM store's result is not observed.
                io.rong.imlib.RongIMClient.getInstance().setMessageReceivedStatus(c.getMessageId(),
                        new io.rong.imlib.model.Message.ReceivedStatus(1), null);
            }
        }

        public static void reportRead(List<IMVoiceMsgCompanion> companions, boolean fromPlayList) {
            report(companions, fromPlayList);
        }
    }
}
