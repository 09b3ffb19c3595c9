/* Part of the backend stand-in: the men's dating tab - matched users, likes, the auto-greet
 * switch - and sharing a live room into the sharer's family group. */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MakeFriend {

    public static final int NO_SUCH_USER = 40001;
    public static final int NOT_IN_FAMILY = 40002;
    /** identity in a family: its owner, or an ordinary member. */
    public static final int IDENTITY_OWNER = 1;
    public static final int IDENTITY_MEMBER = 3;

    /** User id to the ids of the users they like, in the order liked. */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** Live room shares: uid, fid, rid, type. */
    public final List<Map<String, Object>> shares = new ArrayList<>();
    private Accounts accounts;
    private Family family;

    public void register(BackendServer server) {
        accounts = server.accounts;
        family = server.family;
        // The users for the caller to meet: those of the other sex with a finished profile,
        // minus the ones already liked. likeCount is how many the caller likes.
        server.route("/mf/match/list", call -> {
            String uid = call.user();
            Map<String, Object> me = accounts.user(uid);
            int mySex = me == null || me.get("sex") == null ? 0 : ((Number) me.get("sex")).intValue();
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                Set<String> liked = likes.getOrDefault(uid, new LinkedHashSet<>());
                for (Map<String, Object> user : accounts.all()) {
                    Object id = user.get("id");
                    int sex = user.get("sex") == null ? 0 : ((Number) user.get("sex")).intValue();
                    if (uid.equals(id) || liked.contains(id) || !Boolean.TRUE.equals(user.get("updateInfo"))) continue;
                    if (mySex != 0 && sex == mySex) continue;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("uid", id);
                    item.put("nickname", user.get("nickname"));
                    item.put("headPic", user.get("headPic"));
                    item.put("sex", sex);
                    item.put("age", user.get("age") == null ? 0 : user.get("age"));
                    list.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                data.put("likeCount", liked.size());
                return Json.of(data);
            }
        });
        // The caller likes uid; answers how many the caller likes now and whether uid likes
        // the caller too.
        server.route("/mf/match/love", call -> {
            String uid = call.user();
            String target = call.param("uid");
            if (accounts.user(target) == null || target.equals(uid)) {
                throw new BackendServer.ApiError(NO_SUCH_USER, "No such user");
            }
            synchronized (this) {
                Set<String> liked = likes.computeIfAbsent(uid, k -> new LinkedHashSet<>());
                liked.add(target);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("likeCount", liked.size());
                data.put("matched", likes.getOrDefault(target, new LinkedHashSet<>()).contains(uid));
                return Json.of(data);
            }
        });
        // Opens (open=1) or closes (open=0) the caller's auto greeting.
        server.route("/mf/business/autoGreetAuth", call -> {
            Map<String, Object> user = accounts.user(call.user());
            String open = call.param("open");
            user.put("autoGreet", "1".equals(open) ? 1 : 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("autoGreet", user.get("autoGreet"));
            return Json.of(data);
        });
        // Shares live room rid (type 1 anchor, 2 user) into the caller's family group; answers
        // the caller's identity there and VIP level, which the app puts on the inserted message.
        server.route("/mf/chatRoom/sendShareMsg", call -> {
            String uid = call.user();
            String rid = call.param("rid");
            String type = call.param("type");
            String fid = family.familyOf(uid);
            if (fid == null) {
                throw new BackendServer.ApiError(NOT_IN_FAMILY, "You are not in a family");
            }
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("uid", uid);
            share.put("fid", fid);
            share.put("rid", rid);
            share.put("type", Integer.parseInt(type));
            synchronized (this) {
                shares.add(share);
            }
            Map<String, Object> user = accounts.user(uid);
            List<String> members = family.members(fid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("identity", !members.isEmpty() && members.get(0).equals(uid) ? IDENTITY_OWNER : IDENTITY_MEMBER);
            data.put("vipLevel", user.get("vipLevel") == null ? 0 : user.get("vipLevel"));
            return Json.of(data);
        });
    }

    /** The ids of the users uid likes. */
    public synchronized List<String> likesOf(String uid) {
        return new ArrayList<>(likes.getOrDefault(uid, new LinkedHashSet<>()));
    }
}
