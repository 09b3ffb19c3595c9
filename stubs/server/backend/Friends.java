/* Part of the backend stand-in: users' album pictures and say-hi greetings (each handed to the
 * greeted user over the IM stand-in). */
package backend;

import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.AutoGreetContentBean;
import com.google.gson.Gson;
import com.zenlemex.chatapp.friends.model.PickupResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;

public class Friends {

    public static final int NO_SUCH_USER = 30001;
    /** Not enough coins to say hi. */
    public static final int NO_COINS = 50203;
    /** Users per page of the friends lists. */
    public static final int PAGE_SIZE = 10;

    /** Coins one say-hi costs; 0 makes them free. */
    public long greetPrice = 0;

    /** User id to the album pictures: id, url. */
    private final Map<String, List<Map<String, Object>>> albums = new HashMap<>();
    /** Greetings sent: from, to, momentId. */
    public final List<Map<String, Object>> greetings = Collections.synchronizedList(new ArrayList<>());
    private Accounts accounts;

    public void register(BackendServer server) {
        accounts = server.accounts;
        // The friends page's tabs: active (two columns) and new users (three columns).
        List<Map<String, Object>> tabs = new ArrayList<>();
        tabs.add(tab(1, "Active", "Nobody active right now"));
        tabs.add(tab(3, "New", "No new users yet"));
        server.mfConfig.putIfAbsent("businessTabs", tabs);
        // Page (from 0) of the users a tab lists: everyone with a nickname but the caller,
        // newest first on the new-users tab (3).
        server.route("/mf/business/list", call -> {
            String uid = call.user();
            int page = Integer.parseInt(call.form.getOrDefault("page", "0"));
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> user : accounts.all()) {
                if (!String.valueOf(user.get("id")).equals(uid) && !String.valueOf(user.getOrDefault("nickname", "")).isEmpty()) {
                    users.add(user);
                }
            }
            if ("3".equals(call.form.get("tab"))) {
                Collections.reverse(users);
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (int i = page * PAGE_SIZE; i < Math.min(users.size(), (page + 1) * PAGE_SIZE); i++) {
                result.add(card(users.get(i)));
            }
            return Json.of(result);
        });
        // Users whose nickname contains keyword.
        server.route("/mf/user/search", call -> {
            call.user();
            String keyword = call.param("keyword");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> user : accounts.all()) {
                if (String.valueOf(user.getOrDefault("nickname", "")).contains(keyword)) {
                    result.add(card(user));
                }
            }
            return Json.of(result);
        });
        server.route("/mf/index/getConfig", call -> Json.of(new LinkedHashMap<>()));
        // The album of uid, or of the caller when no uid is given.
        server.route("/mf/user/galleryList", call -> {
            String uid = call.form.containsKey("uid") && !call.form.get("uid").isEmpty() ? call.form.get("uid") : call.user();
            synchronized (this) {
                return Json.of(albums.getOrDefault(uid, new ArrayList<>()));
            }
        });
        // Says hi to each of uids (comma separated): per user the hello gift message to insert
        // into the private chat. momentId is the dynamic it was sent from, 0 for none.
        server.route("/mf/business/greet", call -> {
            String uid = call.user();
            String momentId = call.form.getOrDefault("momentId", "0");
            List<Map<String, Object>> msgList = new ArrayList<>();
            for (String target : call.param("uids").split(",")) {
                if (accounts.user(target) == null) {
                    throw new BackendServer.ApiError(NO_SUCH_USER, "No such user");
                }
            }
            String[] targets = call.param("uids").split(",");
            if (greetPrice > 0) {
                Map<String, Object> me = accounts.user(uid);
                synchronized (accounts) {
                    Object coin = me.get("coin");
                    long coins = coin instanceof Number ? ((Number) coin).longValue() : 0;
                    if (coins < greetPrice * targets.length) {
                        throw new BackendServer.ApiError(NO_COINS, "Not enough coins", "{\"type\":0}");
                    }
                    me.put("coin", coins - greetPrice * targets.length);
                }
            }
            for (String target : targets) {
                Map<String, Object> greeting = new LinkedHashMap<>();
                greeting.put("from", uid);
                greeting.put("to", target);
                greeting.put("momentId", momentId);
                greetings.add(greeting);

                Map<String, Object> gift = new LinkedHashMap<>();
                gift.put("giftId", "hello");
                gift.put("giftName", "Hello");
                gift.put("giftNum", 1);
                gift.put("name", "Hello");
                gift.put("count", "1");
                Map<String, Object> msgInfo = new LinkedHashMap<>();
                msgInfo.put("targetId", target);
                msgInfo.put("toUserId", target);
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("gift", gift);
                message.put("msgInfo", msgInfo);
                message.put("sessCustomMsgList", new ArrayList<>());
                msgList.add(message);

                // The greeted user gets the same gift message, marked as a greeting not yet answered (state 0).
                PickupResult.MessageBean bean = new Gson().fromJson(Json.of(message), PickupResult.MessageBean.class);
                bean.msgInfo.userId = uid;
                CustomerMessage greetGift = CustomerMessage.obtainGift(bean.gift, bean.msgInfo);
                greetGift.getExtra().autoGreet = new AutoGreetContentBean();
                RongIMClient.getInstance().deliver(uid, target, greetGift);
            }
            Object coin = accounts.user(uid) == null ? null : accounts.user(uid).get("coin");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("msgList", msgList);
            data.put("totalMfCoin", coin == null ? 0 : coin);
            data.put("redPackedId", "");
            return Json.of(data);
        });
    }

    /** Adds a picture to uid's album; returns its id. */
    public synchronized String addPicture(String uid, String url) {
        List<Map<String, Object>> album = albums.computeIfAbsent(uid, k -> new ArrayList<>());
        Map<String, Object> picture = new LinkedHashMap<>();
        String id = uid + "_" + (album.size() + 1);
        picture.put("id", id);
        picture.put("url", url);
        album.add(picture);
        return id;
    }

    private static Map<String, Object> tab(int id, String name, String desc) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("id", id);
        tab.put("name", name);
        tab.put("desc", desc);
        return tab;
    }

    /** What a list shows of a user. */
    private static Map<String, Object> card(Map<String, Object> user) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", user.get("id"));
        card.put("nickname", user.get("nickname"));
        card.put("headPic", user.get("headPic"));
        card.put("age", user.getOrDefault("age", 0));
        card.put("signature", user.getOrDefault("signature", ""));
        return card;
    }
}
