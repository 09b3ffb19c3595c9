package tv.zenlemex.core.message;

public interface MessageListener {

    /**
     * Called synchronously on the thread that calls MessageBus.post.
     */
    void onMessageReceive(MessageInfo messageInfo);
}
