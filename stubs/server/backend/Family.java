/* Part of the backend stand-in: families, their members and invitations to join them. */
package backend;

import com.tencent.imsdk.v2.InProcessImServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Family {

    public static final int NO_INVITE = 20001;
    public static final int ALREADY_IN_FAMILY = 20002;
    public static final int NOT_IN_FAMILY = 20003;
    public static final int NOT_OWNER = 20004;
    public static final int NO_APPLICATION = 20005;

    /** Family id to its fields: fid, name, ownerId, members (user ids); each family has its IM group. */
    private final Map<String, Map<String, Object>> families = new LinkedHashMap<>();
    /** User id to the id of the family the user belongs to. */
    private final Map<String, String> memberOf = new HashMap<>();
    /** Invitee id to the ids of the users who invited them. */
    private final Map<String, Set<String>> invites = new HashMap<>();
    private Accounts accounts;
    /** Family id to the ids of the users applying to join it, in order. */
    private final Map<String, Set<String>> applications = new HashMap<>();

    public void register(BackendServer server) {
        accounts = server.accounts;
        // the IM's profiles: each user's nickname here
        InProcessImServer.getInstance().setNicknames(uid -> {
            Map<String, Object> user = accounts.user(uid);
            return user == null ? null : (String) user.get("nickname");
        });
        registerApplications(server);
        server.route("/mf/family/acceptInvite", call -> {
            String uid = call.user();
            String inviterId = call.param("inviterId");
            synchronized (this) {
                Set<String> inviters = invites.get(uid);
                if (inviters == null || !inviters.contains(inviterId)) {
                    throw new BackendServer.ApiError(NO_INVITE, "There is no invitation from this user");
                }
                if (memberOf.containsKey(uid)) {
                    throw new BackendServer.ApiError(ALREADY_IN_FAMILY, "You are already in a family");
                }
                String fid = memberOf.get(inviterId);
                if (fid == null) {
                    throw new BackendServer.ApiError(NOT_IN_FAMILY, "The inviter is no longer in a family");
                }
                inviters.remove(inviterId);
                join(uid, fid);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("fid", fid);
                return Json.of(data);
            }
        });
    }

    private void registerApplications(BackendServer server) {
        server.route("/mf/family/apply", call -> {
            apply(call.user(), call.param("fid"));
            return "{}";
        });
        // The applications to the family the user owns: [{uid, nickname, headPic}].
        server.route("/mf/family/applyList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                for (String uid : applicationsOf(ownedFamily(call.user()))) {
                    Map<String, Object> user = accounts.user(uid);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", uid);
                    row.put("nickname", user == null ? "" : user.get("nickname"));
                    row.put("headPic", user == null ? "" : user.get("headPic"));
                    list.add(row);
                }
            }
            return Json.of(list);
        });
        // type 1 accepts uid, type 2 refuses uid; type 2 without uid refuses them all.
        server.route("/mf/family/procApply", call -> {
            String type = call.param("type");
            String uid = call.form.get("uid");
            synchronized (this) {
                String fid = ownedFamily(call.user());
                Set<String> pending = applications.computeIfAbsent(fid, k -> new LinkedHashSet<>());
                if (uid == null || uid.isEmpty()) {
                    if (!"2".equals(type)) throw new BackendServer.ApiError(400, "missing uid");
                    pending.clear();
                } else if (!pending.remove(uid)) {
                    throw new BackendServer.ApiError(NO_APPLICATION, "There is no such application");
                } else if ("1".equals(type)) {
                    if (memberOf.containsKey(uid)) {
                        throw new BackendServer.ApiError(ALREADY_IN_FAMILY, "The user is already in a family");
                    }
                    join(uid, fid);
                }
            }
            return "{}";
        });
    }

    private String ownedFamily(String uid) {
        String fid = memberOf.get(uid);
        if (fid == null || !uid.equals(families.get(fid).get("ownerId"))) {
            throw new BackendServer.ApiError(NOT_OWNER, "You do not own a family");
        }
        return fid;
    }

    /** uid applies to join family fid. */
    public synchronized void apply(String uid, String fid) {
        if (!families.containsKey(fid)) throw new BackendServer.ApiError(NOT_IN_FAMILY, "No such family");
        if (memberOf.containsKey(uid)) throw new BackendServer.ApiError(ALREADY_IN_FAMILY, "You are already in a family");
        applications.computeIfAbsent(fid, k -> new LinkedHashSet<>()).add(uid);
    }

    /** The users applying to join family fid. */
    public synchronized List<String> applicationsOf(String fid) {
        return new ArrayList<>(applications.getOrDefault(fid, new LinkedHashSet<>()));
    }

    /** Creates a family owned by ownerId, who becomes its first member; returns its id. */
    public synchronized String createFamily(String ownerId, String name) {
        if (memberOf.containsKey(ownerId)) {
            throw new IllegalStateException(ownerId + " is already in a family");
        }
        String fid = String.valueOf(500000 + families.size() + 1);
        Map<String, Object> family = new LinkedHashMap<>();
        family.put("fid", fid);
        family.put("name", name);
        family.put("ownerId", ownerId);
        family.put("members", new ArrayList<String>());
        families.put(fid, family);
        InProcessImServer.getInstance().createGroup(fid, "Public", name);
        join(ownerId, fid);
        return fid;
    }

    /** inviterId, a member of a family, invites inviteeId to join it. */
    public synchronized void invite(String inviterId, String inviteeId) {
        if (!memberOf.containsKey(inviterId)) {
            throw new IllegalStateException(inviterId + " is not in a family");
        }
        invites.computeIfAbsent(inviteeId, k -> new LinkedHashSet<>()).add(inviterId);
    }

    /** uid joins family fid, as an accepted application does. */
    public synchronized void addMember(String fid, String uid) {
        join(uid, fid);
    }

    /** The id of the family uid belongs to, or null. */
    public synchronized String familyOf(String uid) {
        return memberOf.get(uid);
    }

    public synchronized String nameOf(String fid) {
        return (String) families.get(fid).get("name");
    }

    @SuppressWarnings("unchecked")
    public synchronized List<String> members(String fid) {
        return new ArrayList<>((List<String>) families.get(fid).get("members"));
    }

    @SuppressWarnings("unchecked")
    private void join(String uid, String fid) {
        ((List<String>) families.get(fid).get("members")).add(uid);
        memberOf.put(uid, fid);
        InProcessImServer.getInstance().joinGroup(fid, uid);
        Map<String, Object> user = accounts == null ? null : accounts.user(uid);
        if (user != null) {
            user.put("fid", fid);
        }
    }
}
