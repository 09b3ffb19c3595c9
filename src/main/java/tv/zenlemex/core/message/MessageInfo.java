package tv.zenlemex.core.message;

/**
 * 消息总线上的一条消息
 */
public class MessageInfo {

    /**
     * Public and mutable. All listeners of one post share this object, so a change is seen by
     * later listeners.
     */
    public String key;
    public Object data;

    public MessageInfo(String key, Object data) {
        this.key = key;
        this.data = data;
    }
}
