/* Part of the backend stand-in: users' album pictures and say-hi greetings. */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Friends {

    public static final int NO_SUCH_USER = 30001;

    /** User id to the album pictures: id, url. */
    private final Map<String, List<Map<String, Object>>> albums = new HashMap<>();
    /** Greetings sent: from, to, momentId. */
    public final List<Map<String, Object>> greetings = Collections.synchronizedList(new ArrayList<>());
    private Accounts accounts;

    public void register(BackendServer server) {
        accounts = server.accounts;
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
            for (String target : call.param("uids").split(",")) {
                Map<String, Object> greeting = new LinkedHashMap<>();
                greeting.put("from", uid);
                greeting.put("to", target);
                greeting.put("momentId", momentId);
                greetings.add(greeting);

                Map<String, Object> gift = new LinkedHashMap<>();
                gift.put("giftId", "hello");
                gift.put("giftName", "Hello");
                gift.put("giftNum", 1);
                Map<String, Object> msgInfo = new LinkedHashMap<>();
                msgInfo.put("targetId", target);
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("gift", gift);
                message.put("msgInfo", msgInfo);
                message.put("sessCustomMsgList", new ArrayList<>());
                msgList.add(message);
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
}
