package tv.zenlemex.core.message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按 key 分发的消息总线
 */
public final class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    private final Map<String, List<MessageListener>> listeners = new ConcurrentHashMap<>();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void register(String key, MessageListener listener) {
        List<MessageListener> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregister(String key, MessageListener listener) {
        List<MessageListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(String key, Object data) {
        List<MessageListener> list = listeners.get(key);
        if (list == null) return;
        MessageInfo info = new MessageInfo(key, data);
        for (MessageListener listener : list) {
            listener.onMessageReceive(info);
        }
    }
}
