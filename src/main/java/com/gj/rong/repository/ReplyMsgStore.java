package com.gj.rong.repository;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Which quick replies of the server were already shown in the chat (kept on the device). */
public final class ReplyMsgStore {
    private static final ReplyMsgStore INSTANCE = new ReplyMsgStore();

    public static ReplyMsgStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        // One private preferences file holds both the replied flags and the id sets.
        return context.getSharedPreferences("reply_msg", Context.MODE_PRIVATE);
    }

    public boolean isReplied(Context context, String msgId) {
        // Unknown ids read as false.
        return prefs(context).getBoolean("replied_" + msgId, false);
    }

    public void markReplied(Context context, String msgId) {
        prefs(context).edit().putBoolean("replied_" + msgId, true).apply();
    }

    /** The ids of the messages with replies in the chat with targetId. */
    public void save(Context context, String targetId, List<String> msgIds) {
        // Stored as a fresh set, so order and duplicates are dropped. A null list stores an empty
        // set. apply writes in the background.
        Set<String> ids = msgIds == null ? new HashSet<>() : new HashSet<>(msgIds);
        prefs(context).edit().putStringSet("ids_" + targetId, ids).apply();
    }
}
