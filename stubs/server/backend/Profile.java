/* Part of the backend stand-in: other users' profiles, follow, block and report. */
package backend;

import java.util.ArrayList;
import java.util.Collections;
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
        server.route("/mf/user/angelList", call -> Json.of(new ArrayList<>()));
        // /mf/user/getReceivedGifts: the gifts the user received, answered in Ranks.
    }
}
