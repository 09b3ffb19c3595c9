/* Part of the backend stand-in: going live (anchor side): the room config before a live, the random
 * titles, the can-live check and the start of a live (the live room created, on air in the hot list). */
package backend;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoLive {

    public static final int CANNOT_LIVE = 30001;
    public static final int NOT_YOUR_ROOM = 30002;

    /** Titles an anchor may take. */
    public final List<String> titles = Arrays.asList("Late-night chat", "Singing for you", "Come say hi",
            "Guess my song", "Weekend party");
    /** User id to the reason the user may not go live now (e.g. banned). */
    private final Map<String, String> liveBans = new HashMap<>();
    /** Rid to the live room started there: rid, mid, title, location, share, tagIds, pushUrl. */
    public final Map<String, Map<String, String>> liveRooms = Collections.synchronizedMap(new LinkedHashMap<>());

    /** From now on uid can't go live; reason is what the server answers. */
    public synchronized void banLive(String uid, String reason) {
        liveBans.put(uid, reason);
    }

    void register(BackendServer server) {
        server.route("/room/titles", call -> Json.of(titles));
        server.route("/roomV5/getConfig", call -> {
            String uid = call.user();
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("isJoinFamily", server.family.familyOf(uid) != null);
            config.put("visible", true);
            config.put("shareTitle", "Come and watch my live");
            config.put("shareContent", "I am live now");
            config.put("shareUrl", "http://127.0.0.1/live/share?rid=" + call.param("rid"));
            config.put("sharePic", "");
            return Json.of(config);
        });
        server.route("/room/canILive", call -> {
            check(call);
            return "null";
        });
        server.route("/room/requestLiveAddress", call -> {
            String uid = check(call);
            String rid = call.param("rid");
            Map<String, String> room = new LinkedHashMap<>();
            room.put("rid", rid);
            room.put("mid", uid);
            room.put("title", call.form.getOrDefault("announcement", ""));
            room.put("location", call.form.getOrDefault("location", ""));
            room.put("share", call.form.getOrDefault("share", "false"));
            room.put("tagIds", call.form.getOrDefault("tagIds", ""));
            room.put("pushUrl", "rtmp://127.0.0.1/live/" + rid);
            liveRooms.put(rid, room);
            Map<String, Object> user = server.accounts.user(uid);
            Map<String, Object> anchor = server.live.addAnchor(Long.parseLong(rid), String.valueOf(user.get("nickname")),
                    "", "chat");
            anchor.put("title", room.get("title"));
            Map<String, Object> answer = new LinkedHashMap<>(room);
            return Json.of(answer);
        });
    }

    /** The caller may go live in the room asked for (its own); returns the caller's id. */
    private synchronized String check(BackendServer.Call call) {
        String uid = call.user();
        if (liveBans.containsKey(uid)) {
            throw new BackendServer.ApiError(CANNOT_LIVE, liveBans.get(uid));
        }
        if (!uid.equals(call.param("rid"))) {
            throw new BackendServer.ApiError(NOT_YOUR_ROOM, "You can only go live in your own room");
        }
        return uid;
    }
}
