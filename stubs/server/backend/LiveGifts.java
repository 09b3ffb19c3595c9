/* Part of the backend stand-in: the live room's gift panel. The room's gifts with the user's coin
 * balance, the count presets and the room's mic users (the anchor of Live's list and any guests
 * put on the mic), each user's backpack (a starter pack for a new user), and sending a gift to a
 * mic user: paid from the sender's coins (Accounts' "coin", as the private chat's gifts are) or
 * taken from the backpack; the coins count toward the room's rank (LiveRoom.spend). */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveGifts {

    /** Not enough coins for the gift (the app opens the recharge prompt). */
    public static final int NO_COINS = 10013;
    public static final int NO_SUCH_GIFT = 10002;
    public static final int NOT_ON_MIC = 20002;
    public static final int NOT_ENOUGH_IN_PACKAGE = 20003;

    /** The room's gifts: id, name, price (coins), img, imgPreview, imgEffect, type. */
    public final List<Map<String, Object>> gifts = new ArrayList<>();
    /** Room id to the guests on the mic besides the anchor: uid, nickname, headPic. */
    public final Map<String, List<Map<String, Object>>> guests = new HashMap<>();
    /** Gifts sent: from, to, rid, giftId, num, coins, fromPackage. */
    public final List<Map<String, Object>> sent = Collections.synchronizedList(new ArrayList<>());
    /** User id to the backpack: id, name, price, num, pkgItemsetId, ... */
    private final Map<String, List<Map<String, Object>>> packages = new HashMap<>();

    public LiveGifts() {
        String[] names = {"Rose", "Kiss", "Heart", "Beer", "Lollipop", "Crown", "Car", "Rocket", "Castle", "Yacht"};
        int[] prices = {1, 5, 10, 20, 30, 99, 520, 999, 1314, 3344};
        for (int i = 0; i < names.length; i++) {
            gifts.add(gift(String.valueOf(201 + i), names[i], prices[i]));
        }
    }

    private static Map<String, Object> gift(String id, String name, int price) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", id);
        g.put("name", name);
        g.put("price", String.valueOf(price));
        g.put("img", "http://127.0.0.1/gift/" + id + ".png");
        g.put("imgPreview", "http://127.0.0.1/gift/" + id + "_preview.png");
        g.put("imgEffect", "");
        g.put("type", 1);
        g.put("num", 1);
        return g;
    }

    /** The user's backpack; a new user gets five Stars and two Balloons. */
    public synchronized List<Map<String, Object>> backpack(String uid) {
        return packages.computeIfAbsent(uid, id -> {
            List<Map<String, Object>> items = new ArrayList<>();
            Map<String, Object> star = gift("301", "Star", 10);
            star.put("num", 5);
            star.put("pkgItemsetId", "pkg-301");
            items.add(star);
            Map<String, Object> balloon = gift("302", "Balloon", 20);
            balloon.put("num", 2);
            balloon.put("pkgItemsetId", "pkg-302");
            items.add(balloon);
            return items;
        });
    }

    /** How many of giftId the user's backpack holds. */
    public synchronized int backpackCount(String uid, String giftId) {
        for (Map<String, Object> item : backpack(uid)) {
            if (item.get("id").equals(giftId)) return ((Number) item.get("num")).intValue();
        }
        return 0;
    }

    /** The room's mic users: its anchor (from Live's list) and the guests. */
    public List<Map<String, Object>> micUsers(BackendServer server, String rid) {
        List<Map<String, Object>> users = new ArrayList<>();
        synchronized (server.live.anchors) {
            for (Map<String, Object> anchor : server.live.anchors) {
                if (String.valueOf(anchor.get("rid")).equals(rid)) {
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("uid", String.valueOf(anchor.get("mid")));
                    user.put("nickname", anchor.get("nickname"));
                    user.put("headPic", anchor.get("headPic"));
                    users.add(user);
                }
            }
        }
        synchronized (this) {
            users.addAll(guests.getOrDefault(rid, Collections.emptyList()));
        }
        return users;
    }

    /** Puts a guest on the room's mic. */
    public synchronized void addGuest(String rid, String uid, String nickname) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("nickname", nickname);
        user.put("headPic", "");
        guests.computeIfAbsent(rid, r -> new ArrayList<>()).add(user);
    }

    private static long coins(Map<String, Object> user) {
        Object coin = user.get("coin");
        return coin instanceof Number ? ((Number) coin).longValue() : coin == null ? 0 : Long.parseLong(coin.toString());
    }

    public void register(BackendServer server) {
        server.route("/roomV5/getGifts", call -> {
            String uid = call.user();
            String rid = call.param("rid");
            List<Map<String, Object>> nums = new ArrayList<>();
            String[][] presets = {{"1", "One"}, {"10", "Ten"}, {"66", "All smooth"}, {"99", "Forever"}, {"520", "Love you"}, {"1314", "Lifetime"}};
            for (String[] preset : presets) {
                Map<String, Object> num = new LinkedHashMap<>();
                num.put("num", preset[0]);
                num.put("tag", preset[1]);
                num.put("targetPid", "0");
                nums.add(num);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gifts", gifts);
            data.put("balance", String.valueOf(coins(server.accounts.user(uid))));
            data.put("nums", nums);
            data.put("micUsers", micUsers(server, rid));
            return Json.of(data);
        });
        server.route("/userPackage/getPackageInfo", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (this) {
                data.put("gifts", new ArrayList<>(backpack(call.user())));
            }
            return Json.of(data);
        });
        server.route("/roomV5/sendGift", call -> {
            String from = call.user();
            String rid = call.param("rid");
            String to = call.param("uid");
            String giftId = call.param("giftId");
            int num = Integer.parseInt(call.form.getOrDefault("num", "1"));
            if (num <= 0) throw new BackendServer.ApiError(400, "bad num");
            boolean onMic = false;
            for (Map<String, Object> user : micUsers(server, rid)) {
                if (to.equals(String.valueOf(user.get("uid")))) onMic = true;
            }
            if (!onMic) throw new BackendServer.ApiError(NOT_ON_MIC, "Not on the mic");
            Map<String, Object> sender = server.accounts.user(from);
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (this) {
                long cost = 0;
                if (call.form.get("pkgItemsetId") != null) {
                    Map<String, Object> item = null;
                    for (Map<String, Object> i : backpack(from)) {
                        if (i.get("pkgItemsetId").equals(call.form.get("pkgItemsetId"))) item = i;
                    }
                    if (item == null) throw new BackendServer.ApiError(NO_SUCH_GIFT, "No such gift");
                    int left = ((Number) item.get("num")).intValue() - num;
                    if (left < 0) throw new BackendServer.ApiError(NOT_ENOUGH_IN_PACKAGE, "Not enough in the backpack");
                    item.put("num", left);
                    if (left == 0) backpack(from).remove(item);
                    data.put("pkgNum", left);
                } else {
                    Map<String, Object> gift = null;
                    for (Map<String, Object> g : gifts) {
                        if (g.get("id").equals(giftId)) gift = g;
                    }
                    if (gift == null) throw new BackendServer.ApiError(NO_SUCH_GIFT, "No such gift");
                    cost = Long.parseLong(gift.get("price").toString()) * num;
                    long coins = coins(sender);
                    if (coins < cost) throw new BackendServer.ApiError(NO_COINS, "Not enough coins");
                    sender.put("coin", coins - cost);
                }
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("from", from);
                record.put("to", to);
                record.put("rid", rid);
                record.put("giftId", giftId);
                record.put("num", num);
                record.put("coins", cost);
                record.put("fromPackage", data.containsKey("pkgNum"));
                sent.add(record);
                server.liveRoom.spend(rid, from, (int) cost);
                data.put("cost", String.valueOf(cost));
                data.put("balance", String.valueOf(coins(sender)));
            }
            return Json.of(data);
        });
    }
}
