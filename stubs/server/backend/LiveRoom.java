/* Part of the backend stand-in: inside a live room: entering a room (its audience), the
 * treasure boxes and opening them, the room and fans ranks, the room managers the host sets, room
 * chat messages and the auto messages, and swiping to the next or previous room (in hot-list order). */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveRoom {

    public static final int NO_SUCH_ROOM = 31001;
    /** The box is gone (opened by someone, or expired): the app drops it. */
    public static final int BOX_GONE = 240;
    public static final int BOX_NOT_READY = 241;
    public static final int NOT_HOST = 31002;

    /** Quick phrases every room offers. */
    public final List<String> quickWords = new ArrayList<>(java.util.Arrays.asList("Hello!", "Nice song", "Follow me back?", "Good evening"));
    /** Rid to the boxes waiting there: boxId, leftTime (s), type, prize (coins). */
    private final Map<String, List<Map<String, Object>>> boxes = new HashMap<>();
    /** Each box opened: boxId, rid, uid, coins. */
    public final List<Map<String, Object>> openedBoxes = Collections.synchronizedList(new ArrayList<>());
    /** User id to the coins won from boxes. */
    public final Map<String, Integer> boxCoins = Collections.synchronizedMap(new HashMap<>());
    /** Rid to the watchers who entered (in order). */
    private final Map<String, Set<String>> audiences = new HashMap<>();
    /** Rid to the manager ids. */
    private final Map<String, Set<String>> managers = new HashMap<>();
    /** Rid to uid to what the user spent there. */
    private final Map<String, Map<String, Integer>> spends = new HashMap<>();
    /** Rid to its chat messages: uid, nickname, msg. */
    private final Map<String, List<Map<String, String>>> messages = new HashMap<>();
    /** Each auto message the app reported as sent: rid, uid, type (1 watch, 2 love). */
    public final List<Map<String, String>> autoMessagesSent = Collections.synchronizedList(new ArrayList<>());
    private int nextBoxId = 1;

    private BackendServer server;

    /** Drops a box into room rid, opening after leftTime seconds and giving coins. Returns its id. */
    public synchronized String addBox(String rid, long leftTime, int coins) {
        Map<String, Object> box = new LinkedHashMap<>();
        String id = "box" + nextBoxId++;
        box.put("boxId", id);
        box.put("leftTime", leftTime);
        box.put("type", 0);
        box.put("coins", coins);
        boxes.computeIfAbsent(rid, k -> new ArrayList<>()).add(box);
        return id;
    }

    public synchronized List<Map<String, Object>> boxes(String rid) {
        return new ArrayList<>(boxes.getOrDefault(rid, Collections.emptyList()));
    }

    /** uid spent amount in room rid (the gift side reports it; ranks and audience order follow it). */
    public synchronized void spend(String rid, String uid, int amount) {
        spends.computeIfAbsent(rid, k -> new HashMap<>()).merge(uid, amount, Integer::sum);
    }

    /** uid enters room rid's audience. */
    public synchronized void enter(String rid, String uid) {
        audiences.computeIfAbsent(rid, k -> new LinkedHashSet<>()).add(uid);
    }

    public synchronized Set<String> managers(String rid) {
        return new LinkedHashSet<>(managers.getOrDefault(rid, Collections.emptySet()));
    }

    public synchronized List<Map<String, String>> messages(String rid) {
        return new ArrayList<>(messages.getOrDefault(rid, Collections.emptyList()));
    }

    /** The anchor (host) of room rid: the one who went live there, or the listed anchor; null if none. */
    public String hostOf(String rid) {
        Map<String, String> live = server.goLive.liveRooms.get(rid);
        if (live != null) return live.get("mid");
        Map<String, Object> anchor = anchor(rid);
        return anchor == null ? null : String.valueOf(anchor.get("mid"));
    }

    private Map<String, Object> anchor(String rid) {
        synchronized (server.live.anchors) {
            for (Map<String, Object> anchor : server.live.anchors) {
                if (String.valueOf(anchor.get("rid")).equals(rid)) return anchor;
            }
        }
        return null;
    }

    private Map<String, Object> userRow(String uid) {
        Map<String, Object> user = server.accounts.user(uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("nickname", user == null ? "User " + uid : String.valueOf(user.get("nickname")));
        row.put("headPic", user == null || user.get("headPic") == null ? "" : String.valueOf(user.get("headPic")));
        row.put("level", 1);
        return row;
    }

    void register(BackendServer server) {
        this.server = server;
        server.route("/room/getInfo", call -> {
            String rid = call.param("rid");
            Map<String, Object> anchor = anchor(rid);
            String host = hostOf(rid);
            if (host == null) throw new BackendServer.ApiError(NO_SUCH_ROOM, "This room is not live");
            String uid = call.user();
            Map<String, Object> info = new LinkedHashMap<>();
            synchronized (this) {
                if (!uid.equals(host)) enter(rid, uid);
                if (!boxes.containsKey(rid)) addBox(rid, 0, 10);
            }
            info.put("rid", rid);
            info.put("anchorId", host);
            info.put("nickname", anchor == null ? rid : anchor.get("nickname"));
            info.put("headPic", anchor == null ? "" : anchor.get("headPic"));
            info.put("videoPlayUrl", "rtmp://127.0.0.1/live/" + rid);
            info.put("quickWords", quickWords);
            Map<String, Object> watch = new LinkedHashMap<>();
            watch.put("minute", 5);
            watch.put("msg", Collections.singletonList("I have been watching for a while, hi!"));
            info.put("watchMsg", watch);
            info.put("loveMsgs", Collections.singletonList("Love this room"));
            return Json.of(info);
        });
        server.route("/room/getExtraInfo", call -> {
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("boxList", boxes(call.param("rid")));
            return Json.of(extra);
        });
        server.route("/room/openBox", call -> {
            String uid = call.user();
            String rid = call.param("rid");
            String boxId = call.param("boxId");
            synchronized (this) {
                List<Map<String, Object>> list = boxes.getOrDefault(rid, new ArrayList<>());
                Map<String, Object> box = null;
                for (Map<String, Object> b : list) {
                    if (boxId.equals(b.get("boxId"))) box = b;
                }
                if (box == null) throw new BackendServer.ApiError(BOX_GONE, "This box is gone");
                if (((Number) box.get("leftTime")).longValue() > 0) throw new BackendServer.ApiError(BOX_NOT_READY, "The box is not ready");
                list.remove(box);
                int coins = ((Number) box.get("coins")).intValue();
                boxCoins.merge(uid, coins, Integer::sum);
                Map<String, Object> opened = new LinkedHashMap<>(box);
                opened.put("rid", rid);
                opened.put("uid", uid);
                openedBoxes.add(opened);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("prizeType", 1);
                answer.put("msg", "You got " + coins + " coins");
                return Json.of(answer);
            }
        });
        server.route("/room/getRoomRankList", call -> {
            String rid = call.param("rid");
            int page = Integer.parseInt(call.form.getOrDefault("page", "0"));
            List<Map<String, Object>> rows = rank(rid);
            return Json.of(page == 0 ? rows : Collections.emptyList());
        });
        server.route("/fans/list", call -> {
            String rid = call.param("rid");
            String uid = call.user();
            List<Map<String, Object>> rows = rank(rid);
            int myRank = 0;
            for (int i = 0; i < rows.size(); i++) {
                if (uid.equals(rows.get(i).get("uid"))) myRank = i + 1;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("myRank", myRank);
            answer.put("totalFans", rows.size());
            answer.put("list", rows);
            return Json.of(answer);
        });
        server.route("/room/getOnlineUsers", call -> {
            String rid = call.param("rid");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                Map<String, Integer> spent = spends.getOrDefault(rid, Collections.emptyMap());
                for (String uid : audiences.getOrDefault(rid, Collections.emptySet())) {
                    Map<String, Object> row = userRow(uid);
                    row.put("score", spent.getOrDefault(uid, 0));
                    list.add(row);
                }
            }
            list.sort((a, b) -> Integer.compare((Integer) b.get("score"), (Integer) a.get("score")));
            return Json.of(list);
        });
        server.route("/room/getAdmins", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String uid : managers(call.param("rid"))) list.add(userRow(uid));
            return Json.of(list);
        });
        // The host sets / unsets managers of the host's own room (the rid the host went live in).
        server.route("/room/setAdmin", call -> {
            String rid = hostRoom(call.user());
            synchronized (this) {
                managers.computeIfAbsent(rid, k -> new LinkedHashSet<>()).add(call.param("uid"));
            }
            return "null";
        });
        server.route("/room/unsetAdmin", call -> {
            String rid = hostRoom(call.user());
            synchronized (this) {
                managers.getOrDefault(rid, new LinkedHashSet<>()).remove(call.param("uid"));
            }
            return "null";
        });
        server.route("/roomV5/sendMsg", call -> {
            String uid = call.user();
            String rid = call.param("rid");
            Map<String, String> msg = new LinkedHashMap<>();
            msg.put("uid", uid);
            msg.put("nickname", String.valueOf(userRow(uid).get("nickname")));
            msg.put("msg", call.param("msg"));
            synchronized (this) {
                messages.computeIfAbsent(rid, k -> new ArrayList<>()).add(msg);
            }
            return Json.of(msg);
        });
        server.route("/room/markMsgSended", call -> {
            Map<String, String> sent = new LinkedHashMap<>();
            sent.put("rid", call.param("rid"));
            sent.put("uid", call.user());
            sent.put("type", call.param("type"));
            autoMessagesSent.add(sent);
            return "null";
        });
        // The room after (type up) or before (down) rid in the hot list, wrapping around.
        server.route("/room/slideUpOrDown", call -> {
            String rid = call.param("rid");
            List<Map<String, Object>> anchors;
            synchronized (server.live.anchors) {
                anchors = new ArrayList<>(server.live.anchors);
            }
            if (anchors.isEmpty()) throw new BackendServer.ApiError(NO_SUCH_ROOM, "No other room is live");
            int at = 0;
            for (int i = 0; i < anchors.size(); i++) {
                if (String.valueOf(anchors.get(i).get("rid")).equals(rid)) at = i;
            }
            int step = "down".equals(call.form.get("type")) ? -1 : 1;
            Map<String, Object> next = anchors.get(Math.floorMod(at + step, anchors.size()));
            Map<String, Object> answer = new LinkedHashMap<>(next);
            answer.put("rid", String.valueOf(next.get("rid")));
            return Json.of(answer);
        });
    }

    /** The room uid hosts: the rid uid went live in (its own id). */
    private String hostRoom(String uid) {
        if (!uid.equals(hostOf(uid))) throw new BackendServer.ApiError(NOT_HOST, "Only the host can do this");
        return uid;
    }

    private synchronized List<Map<String, Object>> rank(String rid) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(spends.getOrDefault(rid, Collections.emptyMap()).entrySet());
        entries.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : entries) {
            Map<String, Object> row = userRow(entry.getKey());
            row.put("cost", String.valueOf(entry.getValue()));
            row.put("level", "1");
            rows.add(row);
        }
        return rows;
    }
}
