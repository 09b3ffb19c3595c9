/*
 * Part of the backend stand-in: the live home's anchor lists (in pages: hot, new, tag, recommend,
 * social fun and games), banners, followed anchors and the covers reported.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Live {

    /** The anchors on air, in the order of the hot list: rid, mid, nickname, headPic, city, onlineNum, tag. */
    public final List<Map<String, Object>> anchors = Collections.synchronizedList(new ArrayList<>());
    /** User id to the rids of the anchors the user follows. */
    private final Map<String, Set<Long>> follows = new HashMap<>();
    /** The social live rooms: socialType 1 the fun (chat) rooms, 2 the game rooms. */
    public final List<Map<String, Object>> socialAnchors = Collections.synchronizedList(new ArrayList<>());
    /** The banners above the lists: imageUrl and url. */
    public final List<Map<String, Object>> banners = Collections.synchronizedList(new ArrayList<>());
    /** Each cover report: ids (comma-joined anchor mids) and via. */
    public final List<Map<String, String>> coverReports = Collections.synchronizedList(new ArrayList<>());

    public Live() {
        String[] cities = {"Shanghai", "Beijing", "Chengdu", "Hangzhou", "Shenzhen"};
        for (int i = 1; i <= 25; i++) {
            addAnchor(1000 + i, "Anchor " + i, cities[i % cities.length], i % 3 == 0 ? "sing" : "chat");
        }
        for (int i = 1; i <= 6; i++) {
            Map<String, Object> room = anchor(2000 + i, "Social room " + i, cities[i % cities.length], i % 2 == 0 ? "game" : "chat");
            room.put("socialType", i % 2 == 0 ? 2 : 1);
            room.put("mNum", String.valueOf(i % 4 + 1));
            room.put("isSocialPk", i % 3 == 0);
            socialAnchors.add(room);
        }
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("imageUrl", "http://127.0.0.1/banner/" + i + ".png");
            banner.put("url", "");
            banners.add(banner);
        }
    }

    public Map<String, Object> addAnchor(long rid, String nickname, String city, String tag) {
        Map<String, Object> anchor = anchor(rid, nickname, city, tag);
        anchors.add(anchor);
        return anchor;
    }

    private static Map<String, Object> anchor(long rid, String nickname, String city, String tag) {
        Map<String, Object> anchor = new LinkedHashMap<>();
        anchor.put("rid", rid);
        anchor.put("mid", rid + 500000);
        anchor.put("nickname", nickname);
        anchor.put("headPic", "http://127.0.0.1/anchor/" + rid + ".png");
        anchor.put("city", city);
        anchor.put("onlineNum", (int) (rid % 97) * 13);
        anchor.put("videoPlayUrl", "rtmp://127.0.0.1/live/" + rid);
        anchor.put("tag", tag);
        anchor.put("announcement", nickname + " is live");
        anchor.put("isPlaying", true);
        return anchor;
    }

    public synchronized void follow(String uid, long rid) {
        follows.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(rid);
    }

    void register(BackendServer server) {
        // A page (from 0) of the anchors on air: all of them, or those of one tag.
        // Type 0 is the new-anchor list: the latest to go on air first.
        server.route("/room/getRooms", call -> {
            if (!"0".equals(call.form.get("type"))) {
                return Json.of(page(call, anchors));
            }
            List<Map<String, Object>> newest = snapshot();
            Collections.reverse(newest);
            return Json.of(page(call, newest));
        });
        // The recommend list: three recommended anchors and a page of the hot ones.
        server.route("/room/getRecommend", call -> {
            List<Map<String, Object>> all = snapshot();
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("recommend", new ArrayList<>(all.subList(0, Math.min(3, all.size()))));
            result.put("hot", page(call, anchors));
            return Json.of(result);
        });
        // A page of the social rooms of one kind: type 1 fun, 2 games.
        server.route("/socialRoom/getRooms", call -> {
            int type = Integer.parseInt(call.form.getOrDefault("type", "1"));
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (socialAnchors) {
                for (Map<String, Object> room : socialAnchors) {
                    if (((Number) room.get("socialType")).intValue() == type) {
                        list.add(room);
                    }
                }
            }
            return Json.of(page(call, list));
        });
        server.route("/index/focusActivity", call -> {
            synchronized (banners) {
                return Json.of(new ArrayList<>(banners));
            }
        });
        server.route("/room/getRoomsByTag", call -> {
            String tag = call.param("tag");
            List<Map<String, Object>> tagged = new ArrayList<>();
            for (Map<String, Object> anchor : snapshot()) {
                if (tag.equals(anchor.get("tag"))) {
                    tagged.add(anchor);
                }
            }
            return Json.of(page(call, tagged));
        });
        // A page of the anchors the caller follows.
        server.route("/user/getUserAttentions", call -> {
            Set<Long> followed;
            synchronized (this) {
                followed = new LinkedHashSet<>(follows.getOrDefault(call.user(), Collections.emptySet()));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> anchor : snapshot()) {
                if (followed.contains(((Number) anchor.get("rid")).longValue())) {
                    list.add(anchor);
                }
            }
            return Json.of(page(call, list));
        });
        server.route("/room/reportCovers", call -> {
            Map<String, String> report = new HashMap<>();
            report.put("ids", call.param("ids"));
            report.put("via", call.form.getOrDefault("via", ""));
            coverReports.add(report);
            return "null";
        });
    }

    private List<Map<String, Object>> snapshot() {
        synchronized (anchors) {
            return new ArrayList<>(anchors);
        }
    }

    private List<Map<String, Object>> page(BackendServer.Call call, List<Map<String, Object>> list) {
        int page = Integer.parseInt(call.form.getOrDefault("page", "0"));
        int size = Integer.parseInt(call.form.getOrDefault("pageSize", "20"));
        if (size <= 0) {
            size = 20;
        }
        List<Map<String, Object>> all = list == anchors ? snapshot() : list;
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            result.add(all.get(i));
        }
        return result;
    }
}
