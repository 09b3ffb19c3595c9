/* Part of the backend stand-in: a woman's video-date workbench - her video-date and speed-date
 * switches (/mf/dating/switch, /mf/dating/info) and her statistics (/mf/user/statistics). The
 * open video dates are kept in Dating, which the video match check reads. */
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoDate {

    /** switch type: video dates (1) or speed dating (2). */
    public static final int TYPE_VIDEO_DATE = 1;
    public static final int TYPE_SPEED_DATE = 2;

    /** Users with speed dating on. */
    private final Set<String> speedDateOpen = new HashSet<>();
    /** Banners shown on the workbench: imageUrl, url. */
    public final List<Map<String, Object>> banners = new ArrayList<>();
    private Dating dating;

    public void register(BackendServer server) {
        dating = server.dating;
        // Turns video dates (type 1) or speed dating (type 2) on (status 1) or off (0). Speed
        // dating needs video dates, so turning it on opens them too and closing video dates
        // closes it.
        server.route("/mf/dating/switch", call -> {
            String uid = call.user();
            int type = Integer.parseInt(call.param("type"));
            boolean open = "1".equals(call.param("status"));
            synchronized (this) {
                if (type == TYPE_SPEED_DATE) {
                    if (open) {
                        speedDateOpen.add(uid);
                        dating.setVideoDateOpen(uid, true);
                    } else {
                        speedDateOpen.remove(uid);
                    }
                } else {
                    dating.setVideoDateOpen(uid, open);
                    if (!open) speedDateOpen.remove(uid);
                }
                return Json.of(status(uid));
            }
        });
        // The video-date page of a dating tab (type): the women with video dates open.
        server.route("/mf/dating/list", call -> {
            call.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> user : server.accounts.all()) {
                String id = String.valueOf(user.get("id"));
                if (Integer.valueOf(2).equals(user.get("sex")) && dating.isVideoDateOpen(id)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("uid", id);
                    item.put("nickname", user.get("nickname"));
                    list.add(item);
                }
            }
            return Json.of(list);
        });
        server.route("/mf/dating/info", call -> Json.of(status(call.user())));
        // The switches plus the workbench: warning, task guide, statistics text and banners.
        server.route("/mf/user/statistics", call -> {
            String uid = call.user();
            Map<String, Object> data = status(uid);
            data.put("punish", "");
            data.put("guide", "Keep video dates on to earn more");
            data.put("statistics", "Video dates: " + (dating.isVideoDateOpen(uid) ? "on" : "off"));
            data.put("banner", banners);
            return Json.of(data);
        });
    }

    private synchronized Map<String, Object> status(String uid) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("videoDateStatus", dating.isVideoDateOpen(uid) ? 1 : 0);
        data.put("speedDateStatus", speedDateOpen.contains(uid) ? 1 : 0);
        return data;
    }

    public synchronized boolean isSpeedDateOpen(String uid) {
        return speedDateOpen.contains(uid);
    }
}
