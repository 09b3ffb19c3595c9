/* Part of the backend stand-in: the conversation list's user profiles. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation list's calls: the profiles (name, avatar, sex, vip) of the users whose
 * conversations the list shows, read from the accounts.
 */
public class Conversations {

    public void register(BackendServer server) {
        // uids: comma-separated user ids; unknown ids are left out
        server.route("/IM/getMessageUserInfo", call -> {
            call.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String uid : call.param("uids").split(",")) {
                Map<String, Object> user = server.accounts.user(uid.trim());
                if (user == null) continue;
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("uid", uid.trim());
                info.put("nickname", user.get("nickname"));
                info.put("headPic", user.get("headPic"));
                info.put("sex", String.valueOf(user.get("sex")));
                info.put("vipFlag", Boolean.TRUE.equals(user.get("vip")));
                list.add(info);
            }
            return Json.of(list);
        });
    }
}
