/* Part of the backend stand-in: dynamics (moments): list, like, delete, publish, report. */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Dynamics {

    /** Moments, newest last: id, uid, content, images (urls), time. */
    public final List<Map<String, Object>> moments = Collections.synchronizedList(new ArrayList<>());
    /** Likes "uid>momentId". */
    public final Set<String> likes = Collections.synchronizedSet(new HashSet<>());
    /** Reports: from, momentId, reason. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    private long nextId = 1;
    private Accounts accounts;

    /** Adds a moment by uid; returns its id. */
    public synchronized long publish(String uid, String content, List<String> images) {
        Map<String, Object> moment = new LinkedHashMap<>();
        long id = nextId++;
        moment.put("id", id);
        moment.put("uid", uid);
        moment.put("content", content);
        moment.put("images", images);
        moment.put("time", "just now");
        moments.add(moment);
        return id;
    }

    public synchronized Map<String, Object> moment(long id) {
        for (Map<String, Object> m : moments) {
            if (((Long) m.get("id")) == id) return m;
        }
        return null;
    }

    public int likeCount(long id) {
        int n = 0;
        synchronized (likes) {
            for (String like : likes) {
                if (like.endsWith(">" + id)) n++;
            }
        }
        return n;
    }

    public void register(BackendServer server) {
        accounts = server.accounts;
        // Page (from 1, size 20) of moments, newest first; of uid only when given.
        server.route("/mf/moment/list", call -> {
            String me = call.user();
            String uid = call.form.getOrDefault("uid", "");
            int page = Integer.parseInt(call.form.getOrDefault("page", "1"));
            List<Map<String, Object>> all = new ArrayList<>();
            synchronized (this) {
                for (Map<String, Object> m : moments) {
                    if (uid.isEmpty() || uid.equals(m.get("uid"))) all.add(0, m);
                }
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) {
                result.add(bean(me, all.get(i)));
            }
            return Json.of(result);
        });
        // Likes (or, with like=0, un-likes) momentId; answers the new count.
        server.route("/mf/moment/like", call -> {
            String me = call.user();
            long id = Long.parseLong(call.param("momentId"));
            if (moment(id) == null) throw new BackendServer.ApiError(404, "no such moment");
            if ("0".equals(call.form.get("like"))) {
                likes.remove(me + ">" + id);
            } else {
                likes.add(me + ">" + id);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("likeCount", likeCount(id));
            return Json.of(result);
        });
        server.route("/mf/moment/delete", call -> {
            String me = call.user();
            long id = Long.parseLong(call.param("momentId"));
            Map<String, Object> m = moment(id);
            if (m == null || !me.equals(m.get("uid"))) throw new BackendServer.ApiError(403, "not your moment");
            moments.remove(m);
            return "null";
        });
        // content and pics (comma-separated picture urls or paths) or videoUrl.
        server.route("/mf/moment/publish", call -> {
            String me = call.user();
            String pics = call.form.getOrDefault("pics", "");
            List<String> images = pics.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(pics.split(",")));
            long id = publish(me, call.form.getOrDefault("content", ""), images);
            if (call.form.containsKey("videoUrl")) moment(id).put("videoUrl", call.form.get("videoUrl"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", id);
            return Json.of(result);
        });
        server.route("/mf/moment/report", call -> {
            Map<String, String> report = new LinkedHashMap<>();
            report.put("from", call.user());
            report.put("momentId", call.param("momentId"));
            report.put("reason", call.form.getOrDefault("reason", "0"));
            reports.add(report);
            return "null";
        });
    }

    private Map<String, Object> bean(String me, Map<String, Object> m) {
        long id = (Long) m.get("id");
        String uid = String.valueOf(m.get("uid"));
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", id);
        bean.put("uid", uid);
        bean.put("nickname", user == null ? "" : user.getOrDefault("nickname", ""));
        bean.put("avatar", user == null ? "" : user.getOrDefault("headPic", ""));
        bean.put("sex", user == null ? 0 : user.getOrDefault("sex", 0));
        bean.put("content", m.get("content"));
        List<Map<String, Object>> images = new ArrayList<>();
        for (Object url : (List<?>) m.get("images")) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("url", url);
            image.put("thumbUrl", url);
            images.add(image);
        }
        bean.put("images", images);
        if (m.containsKey("videoUrl")) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("videoUrl", m.get("videoUrl"));
            video.put("status", 1);
            bean.put("videoInfo", video);
        }
        bean.put("isLike", likes.contains(me + ">" + id));
        bean.put("likeCount", likeCount(id));
        bean.put("time", m.get("time"));
        return bean;
    }
}
