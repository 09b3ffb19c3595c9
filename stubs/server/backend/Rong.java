/* Part of the backend stand-in: chat endpoints. Private messages the app sends through the server,
 * family-room messages, and the family upgrade that moves a family's chat to Tencent IM. */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Rong {

    public static final int NO_SUCH_USER = 20001;
    public static final int NO_FAMILY = 20002;
    public static final int SELF_MESSAGE = 20003;

    /** Private messages in the order received: from, to, msgType, content, pic, time. */
    public final List<Map<String, Object>> privateMessages = Collections.synchronizedList(new ArrayList<>());
    /** Family id to its room's messages. */
    public final Map<String, List<Map<String, Object>>> roomMessages = new HashMap<>();
    /** Tencent IM group id ("group_" + family id) to the users moved into it. */
    public final Map<String, Set<String>> timGroups = new HashMap<>();

    private long nextRoomMessageId = 1;

    public void register(BackendServer server) {
        server.route("/mf/family/upgrade", call -> {
            Map<String, Object> user = server.accounts.user(call.user());
            Object own = user.get("fid");
            String fid = own != null && !own.toString().isEmpty() ? own.toString() : call.form.get("fid");
            synchronized (this) {
                if (fid != null && !fid.isEmpty() && !"0".equals(fid)) {
                    timGroups.computeIfAbsent("group_" + fid, k -> new LinkedHashSet<>()).add(call.userId);
                }
                user.put("familyTimSynced", true);
            }
            return "null";
        });
        server.route("/IM/SendPrivateMsg", call -> {
            String from = call.user();
            String to = call.param("targetId");
            if (to.equals(from)) {
                throw new BackendServer.ApiError(SELF_MESSAGE, "You cannot message yourself");
            }
            if (server.accounts.user(to) == null) {
                throw new BackendServer.ApiError(NO_SUCH_USER, "No such user");
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("from", from);
            message.put("to", to);
            message.put("msgType", call.param("msgType"));
            message.put("content", call.form.getOrDefault("content", ""));
            message.put("pic", call.form.get("pic"));
            message.put("time", System.currentTimeMillis());
            privateMessages.add(message);
            return "{}";
        });
        server.route("/mf/chatRoom/sendMsg", call -> {
            String from = call.user();
            String fid = call.form.get("fid");
            if (fid == null || fid.isEmpty() || "0".equals(fid)) {
                throw new BackendServer.ApiError(NO_FAMILY, "You are not in a family");
            }
            Map<String, Object> message = new LinkedHashMap<>();
            synchronized (this) {
                message.put("msgId", String.valueOf(nextRoomMessageId++));
                message.put("time", System.currentTimeMillis());
                message.put("from", from);
                message.put("msgType", call.param("msgType"));
                message.put("content", call.form.getOrDefault("content", ""));
                roomMessages.computeIfAbsent(fid, k -> new ArrayList<>()).add(message);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("msgId", message.get("msgId"));
            result.put("time", message.get("time"));
            return Json.of(result);
        });
    }
}
