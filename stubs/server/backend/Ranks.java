/*
 * Stand-in for the ranking endpoints: the rich (coins given) and goddess/charm (coins received)
 * rankings over the gifts sent through PrivateChat, for today, this week and all time, and a chat
 * room's ranking (the same over the room's members, here all users); and the gifts a user
 * received (the "gifts received" page), per gift with the count.
 */
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Ranks {

    void register(BackendServer server) {
        server.route("/mf/rank/giftRank", call -> ranking(server, call.form.getOrDefault("type", "rich")));
        server.route("/mf/chatRoom/rank", call -> ranking(server, call.form.getOrDefault("type", "rich")));
        server.route("/mf/user/getReceivedGifts", call -> {
            String uid = call.form.getOrDefault("uid", "");
            if (uid.isEmpty()) uid = call.user();
            Map<String, Map<String, Object>> byGift = new LinkedHashMap<>();
            synchronized (server.privateChat.sentGifts) {
                for (Map<String, Object> sent : server.privateChat.sentGifts) {
                    if (!uid.equals(sent.get("to"))) continue;
                    String giftId = (String) sent.get("giftId");
                    Map<String, Object> row = byGift.computeIfAbsent(giftId, id -> gift(server, id));
                    row.put("num", (Integer) row.get("num") + ((Number) sent.get("num")).intValue());
                }
            }
            return Json.of(new ArrayList<>(byGift.values()));
        });
    }

    private String ranking(BackendServer server, String type) {
        boolean rich = !"charm".equals(type);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("day", list(server, rich, startOfDay(0)));
        data.put("week", list(server, rich, startOfWeek()));
        data.put("all", list(server, rich, 0));
        return Json.of(data);
    }

    /** Users with coins given (rich) or received since the time, most first. */
    private List<Map<String, Object>> list(BackendServer server, boolean rich, long since) {
        Map<String, Long> sums = new HashMap<>();
        synchronized (server.privateChat.sentGifts) {
            for (Map<String, Object> sent : server.privateChat.sentGifts) {
                if (((Number) sent.get("time")).longValue() < since) continue;
                sums.merge((String) sent.get(rich ? "from" : "to"), ((Number) sent.get("coins")).longValue(), Long::sum);
            }
        }
        List<Map.Entry<String, Long>> entries = new ArrayList<>(sums.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Long> entry : entries) {
            Map<String, Object> user = server.accounts.user(entry.getKey());
            if (user == null) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", entry.getKey());
            row.put("nickname", user.get("nickname"));
            row.put("headPic", user.get("headPic"));
            row.put("winCount", entry.getValue());
            row.put("level", 1);
            row.put("moderatorLevel", 1);
            list.add(row);
        }
        return list;
    }

    private static Map<String, Object> gift(BackendServer server, String giftId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("giftId", giftId);
        for (Map<String, Object> g : server.privateChat.gifts) {
            if (g.get("id").equals(giftId)) {
                row.put("giftName", g.get("name"));
                row.put("giftImg", g.get("img"));
            }
        }
        row.put("num", 0);
        return row;
    }

    private static long startOfDay(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, -daysBack);
        return c.getTimeInMillis();
    }

    private static long startOfWeek() {
        Calendar c = Calendar.getInstance();
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        return startOfDay(back);
    }
}
