package tv.zenlemex.core.message;

/**
 * 按类型接收消息：消息数据转成 T 后回调 onMessage
 */
public abstract class MessageHandler<T> implements MessageListener {

    private final Class<T> type;

    public MessageHandler(Class<T> type) {
        this.type = type;
    }

    @Override
    public final void onMessageReceive(MessageInfo messageInfo) {
        // Passes the shared MessageInfo itself. content is null when the data is null.
        onMessage(messageInfo, MessageBus.convert(messageInfo.data, type));
    }

    public abstract void onMessage(MessageInfo message, T content);
}
