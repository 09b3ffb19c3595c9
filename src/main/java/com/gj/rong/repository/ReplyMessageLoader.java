package com.gj.rong.repository;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Looks through the conversation's history, page by page, for the message a reply answers. */
public final class ReplyMessageLoader {
    private static final ReplyMessageLoader INSTANCE = new ReplyMessageLoader();

    public interface Callback {
        /** The message whose UId is the reply's msgId, or null when none is found. */
        void onFound(Message message);
    }

    public static ReplyMessageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Walks back page by page from oldestMessageId. The callback fires exactly once: with the
     * match, or with null on an empty page or on an error.
     */
    public void loadReplyMessages(Conversation conversation, int oldestMessageId, String msgId, int pageSize, Callback callback) {
        RongIMClient.getInstance().getHistoryMessages(conversation.getConversationType(), conversation.getTargetId(),
                oldestMessageId, pageSize, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages == null || messages.isEmpty()) {
                            callback.onFound(null);
                            return;
                        }
                        // The minimum id over the page is tracked, so the order the page arrives
                        // in does not matter.
                        int oldest = messages.get(0).getMessageId();
                        for (Message m : messages) {
                            // A message matches by its UId or by its local message id as text. A
                            // null msgId never matches, so the walk runs to the end of history.
                            if (msgId != null && (msgId.equals(m.getUId()) || msgId.equals(String.valueOf(m.getMessageId())))) {
                                callback.onFound(m);
                                return;
                            }
                            oldest = Math.min(oldest, m.getMessageId());
                        }
                        // The next page starts below the oldest id seen. The recursion ends when a
                        // page comes back empty.
                        loadReplyMessages(conversation, oldest, msgId, pageSize, callback);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        callback.onFound(null);
                    }
                });
    }
}
