package tv.zenlemex.core.message;

/**
 * 交给 MessageCallback 的消息
 */
public class MessageEvent extends MessageInfo {

    /**
     * Same key and data; MessageCallback builds one per delivery.
     */
    public MessageEvent(String key, Object data) {
        super(key, data);
    }
}
