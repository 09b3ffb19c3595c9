/* Part of the backend stand-in: a family's chat room (its id is the family's id): the room's data,
 * joining and quitting, the member list, an admin's forbidding of a member, gifts to a member (or to
 * all) paid from the sender's coins, and the game GIFs (dice). Gifts, games and the messages reported
 * to the server go into the family's group on the IM stand-in, so the other members' rooms show them. */
package backend;

import com.tencent.imsdk.v2.InProcessImServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatRoom {

    public static final int NOT_ADMIN = 20101;
    public static final int NOT_MEMBER = 20102;
    /** Too few coins for a gift: the room offers recharging (its data is a JSON object). */
    public static final int NO_COINS = 50203;

    /** Room id to the ids of the users in it now. */
    private final Map<String, Set<String>> online = new HashMap<>();
    /** Room id to the ids of the members forbidden to speak. */
    private final Map<String, Set<String>> forbidden = new HashMap<>();

    public void register(BackendServer server) {
        // type 1 joins, any other type quits; joining answers the room's welcome text.
        server.route("/mf/chatRoom/joinOrQuit", call -> {
            String uid = call.user();
            String roomId = call.param("roomId");
            boolean join = "1".equals(call.form.getOrDefault("type", "1"));
            synchronized (this) {
                Set<String> users = online.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
                if (join) users.add(uid); else users.remove(uid);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("roomId", roomId);
            Map<String, Object> user = server.accounts.user(uid);
            data.put("text", join ? "Welcome " + (user == null ? uid : user.getOrDefault("nickname", uid)) : "");
            return Json.of(data);
        });
        // The room's data for a member: its owners (the family's owner), whether the user is one, and
        // the user's identity (owner or member) and VIP level there.
        server.route("/mf/chatRoom/info", call -> {
            String uid = call.user();
            String roomId = call.param("roomId");
            if (!roomId.equals(server.family.familyOf(uid))) {
                throw new BackendServer.ApiError(NOT_MEMBER, "You are not a member of this family");
            }
            String owner = server.family.members(roomId).get(0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("roomId", roomId);
            data.put("isAdmin", owner.equals(uid));
            data.put("ownerIds", java.util.Collections.singletonList(owner));
            data.put("identity", owner.equals(uid) ? MakeFriend.IDENTITY_OWNER : MakeFriend.IDENTITY_MEMBER);
            data.put("vipLevel", server.accounts.user(uid).getOrDefault("vipLevel", 0));
            return Json.of(data);
        });
        // The family's members, a page of pageSize from page 0; the owner is the admin.
        server.route("/mf/chatRoom/members", call -> {
            String roomId = call.param("roomId");
            int page = Integer.parseInt(call.form.getOrDefault("page", "0"));
            int size = Integer.parseInt(call.form.getOrDefault("pageSize", "50"));
            List<String> members = server.family.members(roomId);
            List<Object> list = new ArrayList<>();
            for (int i = page * size; i < Math.min(members.size(), (page + 1) * size); i++) {
                String uid = members.get(i);
                Map<String, Object> user = server.accounts.user(uid);
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("uid", uid);
                member.put("nickname", user == null ? uid : user.getOrDefault("nickname", uid));
                member.put("headPic", user == null ? "" : user.getOrDefault("headPic", ""));
                member.put("role", i == 0 ? 1 : 0);
                member.put("isForbidden", isForbidden(roomId, uid));
                list.add(member);
            }
            return Json.of(list);
        });
        // The family's owner forbids (forbid=1) or allows again (forbid=0) a member to speak.
        server.route("/mf/chatRoom/forbiddenWords", call -> {
            String roomId = call.param("roomId");
            String uid = call.param("uid");
            List<String> members = server.family.members(roomId);
            if (members.isEmpty() || !members.get(0).equals(call.user())) {
                throw new BackendServer.ApiError(NOT_ADMIN, "Only an admin may do this");
            }
            synchronized (this) {
                Set<String> set = forbidden.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
                if ("1".equals(call.param("forbid"))) set.add(uid); else set.remove(uid);
            }
            return "{}";
        });
        registerGifts(server);
    }

    /** The gifts sent in rooms: fid, from, to, giftId, num, coins. */
    public final List<Map<String, Object>> sentGifts = new ArrayList<>();

    private void registerGifts(BackendServer server) {
        // A gift of the private chat's list, num times, to member uid or to every other member ("all").
        server.route("/mf/chatRoom/sendGift", call -> {
            String from = call.user();
            String fid = call.param("fid");
            String to = call.param("uid");
            int num = Integer.parseInt(call.form.getOrDefault("num", "1"));
            List<String> members = server.family.members(fid);
            List<String> receivers = new ArrayList<>();
            if ("all".equals(to)) {
                for (String m : members) if (!m.equals(from)) receivers.add(m);
            } else if (members.contains(to)) {
                receivers.add(to);
            }
            if (receivers.isEmpty()) throw new BackendServer.ApiError(PrivateChat.NO_SUCH_USER, "No such member");
            Map<String, Object> gift = null;
            for (Map<String, Object> g : server.privateChat.gifts) {
                if (g.get("id").equals(call.param("giftId"))) gift = g;
            }
            if (gift == null) throw new BackendServer.ApiError(PrivateChat.NO_SUCH_GIFT, "No such gift");
            int price = Integer.parseInt(gift.get("price").toString());
            long cost = (long) price * num * receivers.size();
            Map<String, Object> sender = server.accounts.user(from);
            long left;
            synchronized (this) {
                long coins = coins(sender);
                if (coins < cost) throw new BackendServer.ApiError(NO_COINS, "Not enough coins", "{}");
                left = coins - cost;
                sender.put("coin", left);
                for (String r : receivers) {
                    Map<String, Object> sent = new LinkedHashMap<>();
                    sent.put("fid", fid);
                    sent.put("from", from);
                    sent.put("to", r);
                    sent.put("giftId", gift.get("id"));
                    sent.put("num", num);
                    sent.put("coins", (long) price * num);
                    sentGifts.add(sent);
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", Integer.parseInt(gift.get("id").toString()));
            info.put("name", gift.get("name"));
            info.put("imgPreview", gift.get("img"));
            info.put("giftNum", num);
            info.put("androidEffect", gift.get("imgEffect"));
            info.put("comboNum", 1);
            info.put("price", price);
            info.put("sendNum", receivers.size());
            info.put("showType", 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("balance", String.valueOf(left));
            data.put("level", 1);
            data.put("giftInfo", info);
            Map<String, Object> msgInfo = new LinkedHashMap<>();
            msgInfo.put("msgType", 3);
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("msgInfo", msgInfo);
            extra.put("gift", info);
            if (!"all".equals(to)) extra.put("receiver", userInfo(server, to));
            relay(server, fid, from, "", extra);
            return Json.of(data);
        });
        // A game GIF (playType 1: dice): free; its result (1 to 6) is the picture it stops at.
        server.route("/mf/chatRoom/sendAnimation", call -> {
            String uid = call.user();
            if (!server.family.members(call.param("fid")).contains(uid)) {
                throw new BackendServer.ApiError(PrivateChat.NO_SUCH_USER, "Not a member");
            }
            int result = 1 + new java.util.Random().nextInt(6);
            Map<String, Object> msgInfo = new LinkedHashMap<>();
            msgInfo.put("msgType", 1);
            msgInfo.put("contentType", "GameMsg");
            msgInfo.put("content", "");
            msgInfo.put("imageUrl", "https://img.example/game/" + call.param("playType") + "/" + result + ".png");
            Map<String, Object> animation = new LinkedHashMap<>();
            animation.put("url", "https://img.example/game/" + call.param("playType") + ".gif");
            animation.put("result", result);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("balance", String.valueOf(coins(server.accounts.user(uid))));
            data.put("msgInfo", msgInfo);
            data.put("animation", animation);
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("msgInfo", msgInfo);
            extra.put("animation", animation);
            relay(server, call.param("fid"), uid, "", extra);
            return Json.of(data);
        });
    }

    /** Sends a room message from uid into family fid's IM group: content, and extra with the sender as its user. */
    void relay(BackendServer server, String fid, String uid, String content, Map<String, Object> extra) {
        extra.put("user", userInfo(server, uid));
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("content", content);
        message.put("fromUserId", uid);
        message.put("toGroupId", fid);
        message.put("extra", extra);
        InProcessImServer.getInstance().sendGroupCustomMessage(uid, fid, Json.of(message).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> userInfo(BackendServer server, String uid) {
        Map<String, Object> user = server.accounts.user(uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", uid);
        info.put("nickname", user.getOrDefault("nickname", uid));
        info.put("headPic", user.getOrDefault("headPic", ""));
        return info;
    }

    private static long coins(Map<String, Object> user) {
        Object coin = user == null ? null : user.get("coin");
        return coin instanceof Number ? ((Number) coin).longValue() : 0;
    }

    public synchronized boolean isForbidden(String roomId, String uid) {
        return forbidden.getOrDefault(roomId, new LinkedHashSet<>()).contains(uid);
    }
}
