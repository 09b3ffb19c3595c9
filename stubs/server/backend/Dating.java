/* Part of the backend stand-in: video-date state, the matchmaker's recommendations and the check
 * before a video match. (The auto say-hi switch, /mf/business/autoGreetAuth, is in MakeFriend.) */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Dating {

    /** The avatar is missing or not yet approved. */
    public static final int NO_AVATAR = 50202;
    /** Not enough coins for a video match. */
    public static final int NO_COINS = 50203;
    /** A woman's video calls (video dates) are off. */
    public static final int VIDEO_CALL_OFF = 50213;
    /** The caller has no dating video that passed review. */
    public static final int NO_DATING_VIDEO = 50215;

    /** Whether a video match needs a reviewed dating video (the user's datingVideoPassed). */
    public boolean datingVideoRequired;

    /** Coins a man needs to start a video match. */
    public int videoMatchPrice = 20;
    /** How many users the matchmaker recommends at most. */
    public int recommendCount = 6;

    /** Users whose video dates are open. */
    private final Set<String> videoDateOpen = new LinkedHashSet<>();
    private Accounts accounts;

    public void register(BackendServer server) {
        accounts = server.accounts;
        // Women with video dates open, other than the caller: id, nickname, headPic.
        server.route("/mf/dating/recommendList", call -> {
            String uid = call.user();
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                for (String id : videoDateOpen) {
                    Map<String, Object> user = accounts.user(id);
                    if (id.equals(uid) || user == null || !Integer.valueOf(2).equals(user.get("sex"))) {
                        continue;
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", id);
                    item.put("nickname", user.get("nickname"));
                    item.put("headPic", user.get("headPic"));
                    list.add(item);
                    if (list.size() >= recommendCount) break;
                }
            }
            return Json.of(list);
        });
        // May the caller start a video match? Needs an avatar; a woman needs her video dates
        // open, a man enough coins.
        server.route("/mf/videoMatch/checkMatch", call -> {
            String uid = call.user();
            Map<String, Object> user = accounts.user(uid);
            Object headPic = user.get("headPic");
            if (headPic == null || headPic.toString().isEmpty()) {
                throw new BackendServer.ApiError(NO_AVATAR, "Upload an avatar first");
            }
            if (datingVideoRequired && !Boolean.TRUE.equals(user.get("datingVideoPassed"))) {
                throw new BackendServer.ApiError(NO_DATING_VIDEO, "Upload a dating video first");
            }
            if (Integer.valueOf(2).equals(user.get("sex"))) {
                if (!isVideoDateOpen(uid)) {
                    throw new BackendServer.ApiError(VIDEO_CALL_OFF, "Turn on video calls first");
                }
            } else {
                Object coin = user.get("coin");
                long coins = coin instanceof Number ? ((Number) coin).longValue() : 0;
                if (coins < videoMatchPrice) {
                    throw new BackendServer.ApiError(NO_COINS, "Not enough coins");
                }
            }
            return "null";
        });
    }

    public synchronized void setVideoDateOpen(String uid, boolean open) {
        if (open) {
            videoDateOpen.add(uid);
        } else {
            videoDateOpen.remove(uid);
        }
    }

    public synchronized boolean isVideoDateOpen(String uid) {
        return videoDateOpen.contains(uid);
    }
}
