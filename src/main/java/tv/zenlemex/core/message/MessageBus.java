package tv.zenlemex.core.message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按 key 分发的消息总线。页面可以 register(this) 后用 subscribe(handler, key, this) 订阅，
 * unregister(this) 时取消这个页面的全部订阅
 */
public final class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    private static final Gson GSON = new Gson();

    /**
     * Copy-on-write lists let post iterate a snapshot, so a listener may unregister during
     * delivery without ConcurrentModificationException.
     */
    private final Map<String, List<MessageListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Owners compare by identity, so two owners equal by equals() stay separate. Every access
     * locks this map.
     */
    private final Map<Object, List<Object[]>> ownerSubscriptions = new IdentityHashMap<>();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void register(String key, MessageListener listener) {
        List<MessageListener> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        // A listener appears at most once per key; registering it again does nothing.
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
        // With no listeners for the key, the message is dropped.
        if (list == null) return;
        MessageInfo info = new MessageInfo(key, data);
        // Delivered on the caller's thread in registration order. A throwing listener stops the
        // listeners after it.
        for (MessageListener listener : list) {
            listener.onMessageReceive(info);
        }
    }

    /**
     * 登记一个订阅者（页面等），之后它的订阅由 unregister(owner) 一并取消
     */
    public void register(Object owner) {
        synchronized (ownerSubscriptions) {
            // Optional: subscribe creates the owner's list itself when missing.
            if (!ownerSubscriptions.containsKey(owner)) {
                ownerSubscriptions.put(owner, new ArrayList<>());
            }
        }
    }

    /**
     * 取消 owner 的全部订阅
     */
    public void unregister(Object owner) {
        List<Object[]> subscriptions;
        synchronized (ownerSubscriptions) {
            // The list is taken under the lock, and the listeners are removed outside it.
            subscriptions = ownerSubscriptions.remove(owner);
        }
        if (subscriptions == null) return;
        for (Object[] subscription : subscriptions) {
            // Removes the listener from the key even if another owner subscribed the same listener
            // to that key.
            unregister((String) subscription[0], (MessageListener) subscription[1]);
        }
    }

    /**
     * 以 owner 的名义订阅 key 的消息（MessageHandler 或 MessageCallback）
     */
    public void subscribe(MessageListener listener, String key, Object owner) {
        register(key, listener);
        synchronized (ownerSubscriptions) {
            List<Object[]> list = ownerSubscriptions.get(owner);
            if (list == null) {
                list = new ArrayList<>();
                ownerSubscriptions.put(owner, list);
            }
            // A repeated subscribe adds another record here, but the listener is still registered
            // only once for the key.
            list.add(new Object[]{key, listener});
        }
    }

    /**
     * 把消息数据转成订阅者要的类型：已是该类型的直接用，JSON（字符串或 JsonElement）按 Gson 解析
     */
    static <T> T convert(Object data, Class<T> type) {
        // Null data converts to null, never to an empty T.
        if (data == null) return null;
        if (type.isInstance(data)) return type.cast(data);
        if (data instanceof JsonElement) return GSON.fromJson((JsonElement) data, type);
        // A String target was already matched by isInstance, so strings are parsed only for other
        // types.
        if (data instanceof String) return GSON.fromJson((String) data, type);
        // Other objects go through a JSON tree, so fields map by name between the two types.
        return GSON.fromJson(GSON.toJsonTree(data), type);
    }
}
