/* Part of the backend stand-in: rewards waiting to be shown to a user (red envelopes of finished
 * tasks). */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Chat {

    /** User id to the rewards not shown yet: taskId, name, icon, num. */
    private final Map<String, List<Map<String, Object>>> pendingRewards = new HashMap<>();

    public void register(BackendServer server) {
        // type 0 asks for every pending reward, another type for those of that task. What is
        // returned counts as shown and is not returned again.
        server.route("/mf/reward/getRewards", call -> {
            String uid = call.user();
            int type = Integer.parseInt(call.form.getOrDefault("type", "0"));
            List<String> taskIds = new ArrayList<>();
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                List<Map<String, Object>> pending = pendingRewards.getOrDefault(uid, new ArrayList<>());
                for (Iterator<Map<String, Object>> it = pending.iterator(); it.hasNext(); ) {
                    Map<String, Object> reward = it.next();
                    int taskId = (Integer) reward.get("taskId");
                    if (type != 0 && taskId != type) {
                        continue;
                    }
                    it.remove();
                    if (!taskIds.contains(String.valueOf(taskId))) {
                        taskIds.add(String.valueOf(taskId));
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("name", reward.get("name"));
                    item.put("icon", reward.get("icon"));
                    item.put("num", reward.get("num"));
                    list.add(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("taskIds", String.join(",", taskIds));
            data.put("list", list);
            return Json.of(data);
        });
    }

    /** Grants uid a reward for task taskId, to be shown by the next matching getRewards. */
    public synchronized void addReward(String uid, int taskId, String name, int num) {
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("taskId", taskId);
        reward.put("name", name);
        reward.put("icon", "");
        reward.put("num", num);
        pendingRewards.computeIfAbsent(uid, k -> new ArrayList<>()).add(reward);
    }
}
