/* Part of the backend stand-in: the live room's channel: the channel's anchors on air
 * (ChannelAnchorListDialog), in the order of the hot list. */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveChannel {

    void register(BackendServer server) {
        server.route("/channel/anchorList", call -> {
            List<Map<String, Object>> list;
            synchronized (server.live.anchors) {
                list = new ArrayList<>(server.live.anchors);
            }
            return Json.of(list);
        });
    }
}
