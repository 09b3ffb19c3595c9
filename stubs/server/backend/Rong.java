/* Part of the backend stand-in: chat endpoints. Private messages the app sends through the server
 * (handed on to the receiver over the IM stand-in), family-room messages (handed on to the family's IM group), and the family upgrade that moves a
 * family's chat to Tencent IM. */
package backend;

import android.net.Uri;

import com.gj.rong.message.CardMessageExtra;
import com.gj.rong.message.CustomerMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class Rong {

    public static final int NO_SUCH_USER = 20001;
    public static final int NO_FAMILY = 20002;
    public static final int SELF_MESSAGE = 20003;
    public static final int NO_COINS = 50203;
    public static final int NO_RED_PACKET = 20004;
    /** The user already opened the packet (with the share got), or no share is left. */
    public static final int RED_PACKET_OPENED = 102;
    public static final int RED_PACKET_GONE = 103;

    /** Private messages in the order received: from, to, msgType, content, pic, time. */
    public final List<Map<String, Object>> privateMessages = Collections.synchronizedList(new ArrayList<>());
    /** Family id to its room's messages. */
    public final Map<String, List<Map<String, Object>>> roomMessages = new HashMap<>();
    /** Tencent IM group id ("group_" + family id) to the users moved into it. */
    public final Map<String, Set<String>> timGroups = new HashMap<>();

    private long nextRoomMessageId = 1;
    /** Red packet id to its fields: from, fid, title, amount, count, left (coins), openedBy (user id to share). */
    public final Map<String, Map<String, Object>> redPackets = new LinkedHashMap<>();

    public void register(BackendServer server) {
        // a red packet's least coins, and its least and most shares
        server.mfConfig.putIfAbsent("rpCoin", 10);
        server.mfConfig.putIfAbsent("rpMin", 1);
        server.mfConfig.putIfAbsent("rpMax", 100);
        server.route("/mf/family/upgrade", call -> {
            Map<String, Object> user = server.accounts.user(call.user());
            Object own = user.get("fid");
            String fid = own != null && !own.toString().isEmpty() ? own.toString() : call.form.get("fid");
            synchronized (this) {
                if (fid != null && !fid.isEmpty() && !"0".equals(fid)) {
                    timGroups.computeIfAbsent("group_" + fid, k -> new LinkedHashSet<>()).add(call.userId);
                }
                user.put("familyTimSynced", true);
            }
            return "null";
        });
        server.route("/IM/SendPrivateMsg", call -> {
            String from = call.user();
            String to = call.param("targetId");
            if (to.equals(from)) {
                throw new BackendServer.ApiError(SELF_MESSAGE, "You cannot message yourself");
            }
            if (server.accounts.user(to) == null) {
                throw new BackendServer.ApiError(NO_SUCH_USER, "No such user");
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("from", from);
            message.put("to", to);
            message.put("msgType", call.param("msgType"));
            message.put("content", call.form.getOrDefault("content", ""));
            message.put("pic", call.form.get("pic"));
            message.put("time", System.currentTimeMillis());
            privateMessages.add(message);
            RongIMClient.getInstance().deliver(from, to, privateContent(call.param("msgType"),
                    (String) message.get("content"), (String) message.get("pic")));
            return "{}";
        });
        // A red packet of amount coins in count shares, taken from the sender's coins and handed on to the family's group.
        server.route("/mf/chatRoom/sendRedPackage", call -> {
            Map<String, Object> user = server.accounts.user(call.user());
            long amount = Long.parseLong(call.param("amount"));
            int count = Integer.parseInt(call.param("count"));
            Map<String, Object> packet = new LinkedHashMap<>();
            synchronized (this) {
                long coins = coins(user);
                if (amount < ((Number) server.mfConfig.get("rpCoin")).longValue() || amount < count
                        || count < ((Number) server.mfConfig.get("rpMin")).intValue()
                        || count > ((Number) server.mfConfig.get("rpMax")).intValue()) {
                    throw new BackendServer.ApiError(400, "bad amount");
                }
                if (coins < amount) throw new BackendServer.ApiError(NO_COINS, "Not enough coins");
                user.put("coin", coins - amount);
                packet.put("id", String.valueOf(redPackets.size() + 1));
                packet.put("from", call.userId);
                packet.put("fid", call.form.get("fid"));
                packet.put("title", call.form.getOrDefault("title", ""));
                packet.put("amount", amount);
                packet.put("count", count);
                packet.put("left", amount);
                packet.put("openedBy", new LinkedHashMap<String, Long>());
                redPackets.put((String) packet.get("id"), packet);
            }
            Map<String, Object> shown = new LinkedHashMap<>();
            for (String key : new String[]{"id", "title", "amount", "count"}) shown.put(key, packet.get(key));
            Map<String, Object> msgInfo = new LinkedHashMap<>();
            msgInfo.put("msgType", 1);
            msgInfo.put("content", "");
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("msgInfo", msgInfo);
            extra.put("redPackage", shown);
            server.chatRoom.relay(server, (String) packet.get("fid"), call.userId, "", extra);
            Map<String, Object> result = new LinkedHashMap<>(packet);
            result.remove("openedBy");
            result.put("balance", coins(user));
            return Json.of(result);
        });
        // Opens a share of the packet: the left coins split evenly over the shares left, once per user.
        server.route("/mf/chatRoom/openRedPackage", call -> {
            Map<String, Object> user = server.accounts.user(call.user());
            long share;
            synchronized (this) {
                Map<String, Object> packet = redPackets.get(call.param("id"));
                if (packet == null) throw new BackendServer.ApiError(NO_RED_PACKET, "No such red packet");
                @SuppressWarnings("unchecked")
                Map<String, Long> openedBy = (Map<String, Long>) packet.get("openedBy");
                if (openedBy.containsKey(call.userId)) {
                    throw new BackendServer.ApiError(RED_PACKET_OPENED, "Already opened", "{\"coin\":" + openedBy.get(call.userId) + "}");
                }
                int sharesLeft = (Integer) packet.get("count") - openedBy.size();
                if (sharesLeft <= 0) throw new BackendServer.ApiError(RED_PACKET_GONE, "All shares are taken");
                long left = (Long) packet.get("left");
                share = left / sharesLeft;
                packet.put("left", left - share);
                openedBy.put(call.userId, share);
                user.put("coin", coins(user) + share);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("amount", share);
            result.put("balance", coins(user));
            return Json.of(result);
        });
        server.route("/mf/chatRoom/sendMsg", call -> {
            String from = call.user();
            String fid = call.form.get("fid");
            if (fid == null || !fid.equals(server.family.familyOf(from))) {
                throw new BackendServer.ApiError(NO_FAMILY, "You are not in this family");
            }
            Map<String, Object> message = new LinkedHashMap<>();
            synchronized (this) {
                message.put("msgId", String.valueOf(nextRoomMessageId++));
                message.put("time", System.currentTimeMillis());
                message.put("from", from);
                message.put("msgType", call.param("msgType"));
                message.put("content", call.form.getOrDefault("content", ""));
                roomMessages.computeIfAbsent(fid, k -> new ArrayList<>()).add(message);
            }
            server.chatRoom.relay(server, fid, from, (String) message.get("content"), roomMessage(call));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("msgId", message.get("msgId"));
            result.put("time", message.get("time"));
            return Json.of(result);
        });
    }

    /** The receiver's copy of a private message: a picture or GIF by its url, the voice file, else a text with its type. */
    private static MessageContent privateContent(String type, String content, String pic) {
        if ("ImgMsg".equals(type) || "EmoMsg".equals(type)) {
            ImageMessage image = ImageMessage.obtain();
            image.setRemoteUri(Uri.parse("EmoMsg".equals(type) ? content : pic));
            return image;
        }
        if ("AudioMsg".equals(type)) {
            return CustomerMessage.obtainVoice("[语音]", 0, pic, 0, 0);
        }
        TextMessage text = TextMessage.obtain(content);
        text.setExtra(new Gson().toJson(new CardMessageExtra(type, null)));
        return text;
    }

    /** The extra of a reported room message: a picture or GIF (ImgMsg, EmoMsg), else a text naming the @-ed users (atUid). */
    private static Map<String, Object> roomMessage(BackendServer.Call call) {
        String type = call.param("msgType");
        Map<String, Object> msgInfo = new LinkedHashMap<>();
        msgInfo.put("contentType", type);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("msgInfo", msgInfo);
        if ("ImgMsg".equals(type) || "EmoMsg".equals(type)) {
            msgInfo.put("msgType", 1);
            msgInfo.put("imageUrl", call.form.getOrDefault("pic", call.form.get("gif")));
            msgInfo.put("content", call.form.getOrDefault("md5", ""));
            return extra;
        }
        List<Object> jumps = new ArrayList<>();
        String atUid = call.form.getOrDefault("atUid", "");
        for (String uid : atUid.isEmpty() ? new String[0] : atUid.split(",")) {
            Map<String, Object> jump = new LinkedHashMap<>();
            jump.put("uid", uid);
            jump.put("type", "user");
            jumps.add(jump);
        }
        msgInfo.put("msgType", "TxtMsg");
        msgInfo.put("content", call.form.getOrDefault("content", ""));
        msgInfo.put("type", "1".equals(call.form.get("isTop")) ? 2 : 1);
        msgInfo.put("jumps", jumps);
        extra.put("atUid", atUid);
        return extra;
    }

    private static long coins(Map<String, Object> user) {
        Object coin = user.get("coin");
        return coin instanceof Number ? ((Number) coin).longValue() : 0;
    }
}
