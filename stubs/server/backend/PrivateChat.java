/* Part of the backend stand-in: the private chat. Chat info between two users (profile, intimacy,
 * call prices), the chat's gift panel, sending a gift (paid from the sender's coins, adding to the
 * pair's intimacy, and handed to the receiver over the IM stand-in), the intimacy with a list of users, greetings, GIFs and the chat config. */
package backend;

import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;

public class PrivateChat {

    /** Not enough coins for the gift (answered with a JSON object, which the callers read as recharge). */
    public static final int NO_COINS = 50203;
    public static final int NO_SUCH_GIFT = 10002;
    public static final int NO_SUCH_USER = 20001;

    /** The gifts: id, name, price (coins), img, imgEffect. */
    public final List<Map<String, Object>> gifts = new ArrayList<>();
    /** Gifts sent: from, to, giftId, num, coins, time. */
    public final List<Map<String, Object>> sentGifts = Collections.synchronizedList(new ArrayList<>());
    /** "a|b" (ids sorted) to the pair's intimacy. */
    private final Map<String, Integer> intimacy = new HashMap<>();

    public PrivateChat() {
        gift("1", "Rose", 10, "rose.svga");
        gift("2", "Heart", 52, "");
        gift("3", "Yacht", 1314, "yacht.svga");
    }

    private void gift(String id, String name, int price, String effect) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", id);
        g.put("name", name);
        g.put("price", String.valueOf(price));
        g.put("img", "https://img.example/gift/" + id + ".png");
        g.put("imgEffect", effect);
        g.put("type", 1);
        g.put("num", 1);
        gifts.add(g);
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private static String md5(String s) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int intimacy(String a, String b) {
        return intimacy.getOrDefault(pair(a, b), 0);
    }

    private static long coins(Map<String, Object> user) {
        Object coin = user.get("coin");
        return coin instanceof Number ? ((Number) coin).longValue() : coin == null ? 0 : Long.parseLong(coin.toString());
    }

    public void register(BackendServer server) {
        server.route("/mf/user/getChatInfo", call -> {
            String me = call.user();
            String uid = call.param("uid");
            Map<String, Object> other = server.accounts.user(uid);
            if (other == null) throw new BackendServer.ApiError(NO_SUCH_USER, "No such user");
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", uid);
            user.put("nickname", other.get("nickname"));
            user.put("avatar", other.get("headPic"));
            user.put("status", 0);
            user.put("showUserCard", false);
            user.put("gender", other.get("sex") == null ? 0 : Integer.parseInt(other.get("sex").toString()));
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("uid", uid);
            price.put("nickname", other.get("nickname"));
            price.put("sex", other.get("sex") == null ? "" : other.get("sex").toString());
            price.put("appVersion", other.getOrDefault("appVersion", "6.5.4"));
            price.put("videoPrice", String.valueOf(other.getOrDefault("videoPrice", "20")));
            price.put("videoIncome", price.get("videoPrice"));
            price.put("videoStatus", "1");
            price.put("audioPrice", String.valueOf(other.getOrDefault("audioPrice", "10")));
            price.put("audioIncome", price.get("audioPrice"));
            price.put("audioStatus", "1");
            price.put("tipState", -1);
            Map<String, Object> info = new LinkedHashMap<>();
            int value = intimacy(me, uid);
            info.put("uid", uid);
            info.put("user", user);
            info.put("systemId", 2);
            info.put("intimacy", value);
            info.put("intimacyLevel", 1 + value / 1000);
            info.put("levelMin", 0);
            info.put("levelMax", 1000);
            info.put("intimacyThreshold", 1000);
            info.put("canCall", true);
            info.put("priceInfo", price);
            return Json.of(info);
        });
        server.route("/mf/business/giftList", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gifts", gifts);
            data.put("balance", String.valueOf(coins(server.accounts.user(call.user()))));
            return Json.of(data);
        });
        server.route("/mf/business/sendGift", call -> {
            String from = call.user();
            String to = call.param("uid");
            String giftId = call.param("giftId");
            int num = Integer.parseInt(call.form.getOrDefault("num", "1"));
            if (server.accounts.user(to) == null) throw new BackendServer.ApiError(NO_SUCH_USER, "No such user");
            Map<String, Object> gift = null;
            for (Map<String, Object> g : gifts) {
                if (g.get("id").equals(giftId)) gift = g;
            }
            if (gift == null) throw new BackendServer.ApiError(NO_SUCH_GIFT, "No such gift");
            long cost = Long.parseLong(gift.get("price").toString()) * num;
            Map<String, Object> sender = server.accounts.user(from);
            long left;
            int value;
            synchronized (this) {
                long coins = coins(sender);
                if (coins < cost) throw new BackendServer.ApiError(NO_COINS, "Not enough coins", "{}");
                left = coins - cost;
                sender.put("coin", left);
                value = intimacy.merge(pair(from, to), (int) cost, Integer::sum);
                Map<String, Object> sent = new LinkedHashMap<>();
                sent.put("from", from);
                sent.put("to", to);
                sent.put("giftId", giftId);
                sent.put("num", num);
                sent.put("coins", cost);
                sent.put("time", System.currentTimeMillis());
                sentGifts.add(sent);
            }
            GiftMsgInfo msgInfo = GiftMsgInfo.create();
            msgInfo.userId = from;
            msgInfo.toUserId = to;
            RongIMClient.getInstance().deliver(from, to, CustomerMessage.obtainGift(GiftInfo.create(giftId,
                    String.valueOf(sender.getOrDefault("nickname", from)), String.valueOf(num), (String) gift.get("name"),
                    (String) gift.get("img"), (String) gift.get("imgEffect"), (String) gift.get("price"), 0), msgInfo));
            Map<String, Object> giftInfo = new LinkedHashMap<>();
            giftInfo.put("giftId", giftId);
            giftInfo.put("giftName", gift.get("name"));
            giftInfo.put("giftImg", gift.get("img"));
            giftInfo.put("giftNum", String.valueOf(num));
            giftInfo.put("price", gift.get("price"));
            giftInfo.put("imgEffect", gift.get("imgEffect"));
            Map<String, Object> play = new LinkedHashMap<>(giftInfo);
            play.put("id", giftId);
            play.put("name", gift.get("name"));
            play.put("pic", gift.get("img"));
            play.put("num", String.valueOf(num));
            play.put("comboNum", "1");
            play.put("effect", gift.get("imgEffect"));
            play.put("effectUrl", gift.get("imgEffect"));
            play.put("type", gift.get("type"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("giftInfo", giftInfo);
            data.put("gift", play);
            data.put("coin", left);
            data.put("intimacy", value);
            data.put("intimacyTarget", 1000);
            return Json.of(data);
        });
        server.route("/mf/greet/getAutoGreetContent", call -> "{}");
        // The popular GIFs: remote stickers (emoticon) by url, each keyed by the md5 of its url.
        server.route("/mf/business/hotEmo", call -> {
            List<Object> list = new ArrayList<>();
            for (String name : new String[]{"laugh", "wave", "heart"}) {
                Map<String, Object> gif = new LinkedHashMap<>();
                gif.put("url", "https://img.example/emo/" + name + ".gif");
                gif.put("md5", md5((String) gif.get("url")));
                gif.put("emoticon", gif.get("url"));
                list.add(gif);
            }
            return Json.of(list);
        });
        // The intimacy between the user and each of uids (comma-separated), with its level.
        server.route("/mf/message/getIntimacy", call -> {
            List<Object> list = new ArrayList<>();
            for (String uid : call.param("uids").split(",")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", uid);
                row.put("intimacy", intimacy(call.user(), uid));
                row.put("level", 1 + intimacy(call.user(), uid) / 1000);
                list.add(row);
            }
            return Json.of(list);
        });
        server.route("/mf/business/emoSearch", call -> "[]");
        // The chat config: the quick replies (their text is the name), cached for an hour.
        server.route("/chat/getConfig", call -> {
            List<Map<String, Object>> replies = new ArrayList<>();
            for (String text : new String[]{"Hi, nice to meet you!", "What are you up to?", "Shall we have a video call?"}) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("id", String.valueOf(replies.size() + 1));
                reply.put("name", text);
                reply.put("expireSeconds", 3600);
                replies.add(reply);
            }
            return Json.of(replies);
        });
    }
}
