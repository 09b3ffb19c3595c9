/* Part of the backend stand-in: other users' profiles and their extra info, follow, block and report. */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Profile {

    /** Pairs "follower>followed". */
    public final Set<String> follows = Collections.synchronizedSet(new HashSet<>());
    /** Pairs "blocker>blocked". */
    public final Set<String> blocks = Collections.synchronizedSet(new HashSet<>());
    /** Reports: from, type, id, reason. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    private Accounts accounts;

    private Map<String, Object> userRow(String uid) {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("nickname", user == null ? "" : user.getOrDefault("nickname", ""));
        row.put("headPic", user == null ? "" : user.getOrDefault("headPic", ""));
        return row;
    }

    public boolean isFollowing(String follower, String followed) {
        return follows.contains(follower + ">" + followed);
    }

    public boolean isBlocked(String blocker, String blocked) {
        return blocks.contains(blocker + ">" + blocked);
    }

    public void register(BackendServer server) {
        accounts = server.accounts;
        // The profile of uid as the caller sees it.
        server.route("/mf/user/otherGetInfo", call -> {
            String me = call.user();
            String uid = call.param("uid");
            Map<String, Object> user = accounts.user(uid);
            if (user == null) {
                throw new BackendServer.ApiError(Friends.NO_SUCH_USER, "no such user");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", uid);
            info.put("nickname", user.getOrDefault("nickname", ""));
            info.put("headPic", user.getOrDefault("headPic", ""));
            info.put("sex", String.valueOf(user.getOrDefault("sex", 0)));
            info.put("age", user.getOrDefault("age", 0));
            info.put("signature", user.getOrDefault("signature", ""));
            info.put("isAttention", isFollowing(me, uid));
            info.put("isBlack", isBlocked(me, uid));
            info.put("vipLevel", user.getOrDefault("vipLevel", 0));
            info.put("userStatus", user.getOrDefault("userStatus", 1));
            info.put("labels", user.getOrDefault("labels", new ArrayList<>()));
            return Json.of(info);
        });
        server.route("/user/attention", call -> {
            follows.add(call.user() + ">" + call.param("uid"));
            return "null";
        });
        server.route("/user/removeAttention", call -> {
            follows.remove(call.user() + ">" + call.param("uid"));
            return "null";
        });
        server.route("/user/addBlack", call -> {
            blocks.add(call.user() + ">" + call.param("uid"));
            return "null";
        });
        server.route("/user/remBlack", call -> {
            blocks.remove(call.user() + ">" + call.param("uid"));
            return "null";
        });
        // A report on a user (type "user", id) or on anything else named by type and id.
        server.route("/App/userReport", call -> {
            Map<String, String> report = new LinkedHashMap<>();
            report.put("from", call.user());
            report.put("type", call.form.getOrDefault("type", ""));
            report.put("id", call.param("id"));
            report.put("reason", call.form.getOrDefault("reason", "0"));
            reports.add(report);
            return "null";
        });
        // A profile's extra info: the pictures of the user's moments, the closest friends (coins of the
        // gifts between the two, most first), the angel (who gave the user the most) and the family.
        server.route("/mf/user/extraInfo", call -> {
            String uid = call.param("uid");
            Map<String, Long> intimacy = new HashMap<>();
            Map<String, Long> given = new HashMap<>();
            synchronized (server.privateChat.sentGifts) {
                for (Map<String, Object> sent : server.privateChat.sentGifts) {
                    long coins = ((Number) sent.get("coins")).longValue();
                    boolean received = uid.equals(sent.get("to"));
                    if (received) given.merge((String) sent.get("from"), coins, Long::sum);
                    if (received || uid.equals(sent.get("from"))) intimacy.merge((String) sent.get(received ? "from" : "to"), coins, Long::sum);
                }
            }
            List<Map<String, Object>> friends = new ArrayList<>();
            intimacy.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).forEach(e -> {
                Map<String, Object> friend = userRow(e.getKey());
                friend.put("intimacy", e.getValue());
                friends.add(friend);
            });
            List<Object> pictures = new ArrayList<>();
            synchronized (server.dynamics) {
                for (Map<String, Object> moment : server.dynamics.moments) {
                    if (uid.equals(moment.get("uid"))) pictures.addAll((List<?>) moment.get("images"));
                }
            }
            String fid = server.family.familyOf(uid);
            Map<String, Object> family = new LinkedHashMap<>();
            if (fid != null) {
                family.put("fid", fid);
                family.put("name", server.family.nameOf(fid));
            }
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("momentPic", pictures);
            extra.put("intimacy", friends);
            extra.put("angel", given.isEmpty() ? new LinkedHashMap<>() : userRow(Collections.max(given.entrySet(), Map.Entry.comparingByValue()).getKey()));
            extra.put("family", fid == null ? null : family);
            return Json.of(extra);
        });
        server.route("/mf/user/angelList", call -> Json.of(new ArrayList<>()));
        // /mf/user/getReceivedGifts: the gifts the user received, answered in Ranks.
    }
}
