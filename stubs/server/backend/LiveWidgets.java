/* Part of the backend stand-in: live room widgets. The room notice
 * (announcement), which only the room's host (LiveRoom.hostOf) may change. */
package backend;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LiveWidgets {

    public static final int NOT_HOST = 20010;
    public static final int NOTICE_TOO_LONG = 20011;

    /** Room id to its notice. */
    public final Map<String, String> notices = Collections.synchronizedMap(new HashMap<>());

    public void register(BackendServer server) {
        server.route("/room/updateAnnouncement", call -> {
            String uid = call.user();
            String rid = call.param("rid");
            String notice = call.form.getOrDefault("announcement", "");
            if (!uid.equals(server.liveRoom.hostOf(rid))) throw new BackendServer.ApiError(NOT_HOST, "Only the host can do this");
            if (notice.length() > 800) throw new BackendServer.ApiError(NOTICE_TOO_LONG, "The notice is too long");
            notices.put(rid, notice);
            return Json.of(Collections.singletonMap("announcement", notice));
        });
    }
}
