package tv.zenlemex.core.message;

/**
 * 按类型接收消息：消息数据转成 T 后回调 onReceive
 */
public abstract class MessageCallback<T> implements MessageListener {

    private final Class<T> type;

    public MessageCallback(Class<T> type) {
        this.type = type;
    }

    @Override
    public final void onMessageReceive(MessageInfo messageInfo) {
        // Each delivery gets a new MessageEvent. result is null when the data is null.
        onReceive(new MessageEvent(messageInfo.key, messageInfo.data), MessageBus.convert(messageInfo.data, type));
    }

    public abstract void onReceive(MessageEvent message, T result);
}
