/* Part of the backend stand-in: the live home's anchor lists (in pages), followed anchors and the covers reported. */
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
    /** Each cover report: ids (comma-joined anchor mids) and via. */
    public final List<Map<String, String>> coverReports = Collections.synchronizedList(new ArrayList<>());

    public Live() {
        String[] cities = {"Shanghai", "Beijing", "Chengdu", "Hangzhou", "Shenzhen"};
        for (int i = 1; i <= 25; i++) {
            addAnchor(1000 + i, "Anchor " + i, cities[i % cities.length], i % 3 == 0 ? "sing" : "chat");
        }
    }

    public Map<String, Object> addAnchor(long rid, String nickname, String city, String tag) {
        Map<String, Object> anchor = new LinkedHashMap<>();
        anchor.put("rid", rid);
        anchor.put("mid", rid + 500000);
        anchor.put("nickname", nickname);
        anchor.put("headPic", "http://127.0.0.1/anchor/" + rid + ".png");
        anchor.put("city", city);
        anchor.put("onlineNum", (int) (rid % 97) * 13);
        anchor.put("videoPlayUrl", "rtmp://127.0.0.1/live/" + rid);
        anchor.put("tag", tag);
        anchors.add(anchor);
        return anchor;
    }

    public synchronized void follow(String uid, long rid) {
        follows.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(rid);
    }

    void register(BackendServer server) {
        // A page (from 0) of the anchors on air: all of them, or those of one tag.
        server.route("/room/getRooms", call -> Json.of(page(call, anchors)));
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
        List<Map<String, Object>> all = list == anchors ? snapshot() : list;
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            result.add(all.get(i));
        }
        return result;
    }
}
