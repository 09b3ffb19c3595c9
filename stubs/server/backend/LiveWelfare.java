/* Part of the backend stand-in: the live room's new-user welfare. A user's welfare runs
 * for newUserSeconds from the first time the user asks for it; claiming it once, before then, adds
 * newUserReward coins to the user (Accounts' "coin"). */
package backend;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiveWelfare {

    public static final int NO_WELFARE = 20020;

    public long newUserSeconds = 2 * 24 * 60 * 60;
    public long newUserReward = 100;
    /** User id to the end of the user's welfare, in epoch seconds (0 once claimed). */
    public final Map<String, Long> deadlines = Collections.synchronizedMap(new HashMap<>());

    public void register(BackendServer server) {
        server.route("/liveWelfare/newUser", call -> {
            String uid = call.user();
            long deadline = deadlines.computeIfAbsent(uid, u -> System.currentTimeMillis() / 1000 + newUserSeconds);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("beginnerDeadline", deadline);
            data.put("newUserIcon", "");
            data.put("newUserIconJumpUrl", "");
            return Json.of(data);
        });
        server.route("/liveWelfare/receiveNewUser", call -> {
            String uid = call.user();
            Long deadline = deadlines.get(uid);
            if (deadline == null || deadline <= System.currentTimeMillis() / 1000) {
                throw new BackendServer.ApiError(NO_WELFARE, "No new-user welfare to receive");
            }
            Map<String, Object> user = server.accounts.user(uid);
            long coins;
            synchronized (server.accounts) {
                Object coin = user.get("coin");
                coins = (coin instanceof Number ? ((Number) coin).longValue() : 0) + newUserReward;
                user.put("coin", coins);
            }
            deadlines.put(uid, 0L);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("reward", newUserReward);
            data.put("coin", coins);
            return Json.of(data);
        });
    }
}
