/* Part of the backend stand-in: a family's chat room (its id is the family's id): joining and
 * quitting, the member list and an admin's forbidding of a member. */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatRoom {

    public static final int NOT_ADMIN = 20101;

    /** Room id to the ids of the users in it now. */
    private final Map<String, Set<String>> online = new HashMap<>();
    /** Room id to the ids of the members forbidden to speak. */
    private final Map<String, Set<String>> forbidden = new HashMap<>();

    public void register(BackendServer server) {
        // type 1 joins, any other type quits; joining answers the room's welcome text.
        server.route("/mf/chatRoom/joinOrQuit", call -> {
            String uid = call.user();
            String roomId = call.param("roomId");
            boolean join = "1".equals(call.form.getOrDefault("type", "1"));
            synchronized (this) {
                Set<String> users = online.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
                if (join) users.add(uid); else users.remove(uid);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("roomId", roomId);
            Map<String, Object> user = server.accounts.user(uid);
            data.put("text", join ? "Welcome " + (user == null ? uid : user.getOrDefault("nickname", uid)) : "");
            return Json.of(data);
        });
        // The family's members, a page of pageSize from page 0; the owner is the admin.
        server.route("/mf/chatRoom/members", call -> {
            String roomId = call.param("roomId");
            int page = Integer.parseInt(call.form.getOrDefault("page", "0"));
            int size = Integer.parseInt(call.form.getOrDefault("pageSize", "50"));
            List<String> members = server.family.members(roomId);
            List<Object> list = new ArrayList<>();
            for (int i = page * size; i < Math.min(members.size(), (page + 1) * size); i++) {
                String uid = members.get(i);
                Map<String, Object> user = server.accounts.user(uid);
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("uid", uid);
                member.put("nickname", user == null ? uid : user.getOrDefault("nickname", uid));
                member.put("headPic", user == null ? "" : user.getOrDefault("headPic", ""));
                member.put("role", i == 0 ? 1 : 0);
                member.put("isForbidden", isForbidden(roomId, uid));
                list.add(member);
            }
            return Json.of(list);
        });
        // The family's owner forbids (forbid=1) or allows again (forbid=0) a member to speak.
        server.route("/mf/chatRoom/forbiddenWords", call -> {
            String roomId = call.param("roomId");
            String uid = call.param("uid");
            List<String> members = server.family.members(roomId);
            if (members.isEmpty() || !members.get(0).equals(call.user())) {
                throw new BackendServer.ApiError(NOT_ADMIN, "Only an admin may do this");
            }
            synchronized (this) {
                Set<String> set = forbidden.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
                if ("1".equals(call.param("forbid"))) set.add(uid); else set.remove(uid);
            }
            return "{}";
        });
    }

    public synchronized boolean isForbidden(String roomId, String uid) {
        return forbidden.getOrDefault(roomId, new LinkedHashSet<>()).contains(uid);
    }
}
