/* Part of the backend stand-in: users, SMS codes and the login and registration endpoints. */
package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Accounts {

    public static final int WRONG_CODE = 10001;
    public static final int CODE_EXPIRED = 10002;
    public static final int ALREADY_REGISTERED = 10003;
    public static final int WRONG_PASSWORD = 10004;

    /** How long an SMS code stays valid. */
    public long codeLifetimeMillis = 5 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    /** User id to the user's fields. */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** Mobile to [code, issued-at] of the login codes. */
    private final Map<String, Object[]> loginCodes = new HashMap<>();
    /** Mobile to [code, issued-at, verified] of the registration codes. */
    private final Map<String, Object[]> registerCodes = new HashMap<>();

    void register(BackendServer server) {
        server.route("/user/sendLoginSms", call -> {
            loginCodes.put(mobile(call), new Object[]{issue(call.param("mobile")), System.currentTimeMillis()});
            return "null";
        });
        server.route("/user/smsLogin", call -> {
            String mobile = mobile(call);
            check(loginCodes.get(mobile), call.param("vcode"));
            loginCodes.remove(mobile);
            Map<String, Object> user = byMobile(mobile);
            if (user == null) {
                user = create(mobile);
            }
            return session(server, call, user);
        });
        server.route("/user/login", call -> {
            Map<String, Object> user = byMobile(call.param("username"));
            String password = call.form.get("password");
            String secret = call.form.get("secret");
            boolean ok = user != null && (password != null ? password.equals(user.get("password"))
                    : secret != null && secret.equals(user.get("secret")));
            if (!ok) {
                throw new BackendServer.ApiError(WRONG_PASSWORD, "Wrong account or password");
            }
            return session(server, call, user);
        });
        server.route("/user/getMobileRegisterVCode2", call -> {
            String mobile = mobile(call);
            Map<String, Object> user = byMobile(mobile);
            if (user != null && user.get("password") != null) {
                throw new BackendServer.ApiError(ALREADY_REGISTERED, "This number is already registered");
            }
            registerCodes.put(mobile, new Object[]{issue(mobile), System.currentTimeMillis(), false});
            return "null";
        });
        server.route("/user/checkMobileVCode", call -> {
            String vcode = call.param("vcode");
            for (Object[] entry : registerCodes.values()) {
                if (entry[0].equals(vcode)) {
                    check(entry, vcode);
                    entry[2] = true;
                    return "null";
                }
            }
            throw new BackendServer.ApiError(WRONG_CODE, "Wrong verification code");
        });
        server.route("/user/mobileRegister", call -> {
            String mobile = mobile(call);
            Object[] entry = registerCodes.get(mobile);
            if (entry == null || !(Boolean) entry[2]) {
                throw new BackendServer.ApiError(WRONG_CODE, "Verify the number first");
            }
            registerCodes.remove(mobile);
            Map<String, Object> user = byMobile(mobile);
            if (user == null) {
                user = create(mobile);
            }
            user.put("password", call.param("password"));
            return session(server, call, user);
        });
        server.route("/mf/user/getMyInfo", call -> {
            Map<String, Object> user = user(call.user());
            Map<String, Object> info = new LinkedHashMap<>();
            for (String key : new String[]{"id", "nickname", "headPic", "sex", "updateInfo", "isFirstLogin", "coin"}) {
                info.put(key, user.get(key));
            }
            info.put("ryToken", user.get("id") + ":" + user.get("secret"));
            return Json.of(info);
        });
        server.route("/mf/user/register", call -> {
            Map<String, Object> user = user(call.user());
            user.put("nickname", call.param("nickname"));
            user.put("sex", Integer.parseInt(call.param("sex")));
            user.put("updateInfo", true);
            return "null";
        });
        // Deleting or locking the account: an SMS code to the user's phone, then logOff (the user
        // and its sessions are removed) or lockAccount (the user can no longer log in).
        server.route("/user/sendLockSms", call -> {
            Map<String, Object> user = user(call.user());
            String code = issue((String) user.get("mobile"));
            synchronized (this) {
                lockCodes.put(call.user(), code);
            }
            return "null";
        });
        server.route("/user/logOff", call -> {
            String uid = call.user();
            checkLockCode(uid, call.param("code"));
            synchronized (this) {
                users.remove(uid);
            }
            server.sessions.values().removeIf(uid::equals);
            return "null";
        });
        server.route("/user/lockAccount", call -> {
            String uid = call.user();
            checkLockCode(uid, call.param("code"));
            user(uid).put("locked", true);
            server.sessions.values().removeIf(uid::equals);
            return "null";
        });
        server.route("/user/position", call -> {
            Map<String, Object> user = user(call.user());
            user.put("longitude", Double.parseDouble(call.param("longitude")));
            user.put("latitude", Double.parseDouble(call.param("latitude")));
            return "null";
        });
    }

    private final Map<String, String> lockCodes = new HashMap<>();

    /** The code of the user's pending deletion or lock (also printed as an SMS). */
    public synchronized String lockCode(String uid) {
        return lockCodes.get(uid);
    }

    private synchronized void checkLockCode(String uid, String code) {
        if (!code.equals(lockCodes.get(uid))) throw new BackendServer.ApiError(WRONG_CODE, "Wrong code");
        lockCodes.remove(uid);
    }

    public synchronized Map<String, Object> user(String id) {
        return users.get(id);
    }

    /** All users, in the order they signed up. */
    public synchronized java.util.List<Map<String, Object>> all() {
        return new java.util.ArrayList<>(users.values());
    }

    public synchronized Map<String, Object> byMobile(String mobile) {
        for (Map<String, Object> user : users.values()) {
            if (mobile.equals(user.get("mobile"))) return user;
        }
        return null;
    }

    /** The last code issued for a number, login or registration. */
    public synchronized String lastCode(String mobile) {
        Object[] entry = loginCodes.containsKey(mobile) ? loginCodes.get(mobile) : registerCodes.get(mobile);
        return entry == null ? null : (String) entry[0];
    }

    private synchronized Map<String, Object> create(String mobile) {
        Map<String, Object> user = new LinkedHashMap<>();
        String id = String.valueOf(100000 + users.size() + 1);
        user.put("id", id);
        user.put("mobile", mobile);
        user.put("secret", UUID.randomUUID().toString());
        user.put("nickname", "");
        user.put("headPic", "");
        user.put("sex", 0);
        user.put("updateInfo", false);
        user.put("isFirstLogin", true);
        users.put(id, user);
        return user;
    }

    private String session(BackendServer server, BackendServer.Call call, Map<String, Object> user) {
        server.login(call, (String) user.get("id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.get("id"));
        data.put("secret", user.get("secret"));
        return Json.of(data);
    }

    private String issue(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        System.out.println("SMS code for " + mobile + ": " + code);
        return code;
    }

    private void check(Object[] entry, String vcode) {
        if (entry == null || !entry[0].equals(vcode)) {
            throw new BackendServer.ApiError(WRONG_CODE, "Wrong verification code");
        }
        if (System.currentTimeMillis() - (Long) entry[1] > codeLifetimeMillis) {
            throw new BackendServer.ApiError(CODE_EXPIRED, "The verification code has expired");
        }
    }

    private static String mobile(BackendServer.Call call) {
        String mobile = call.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new BackendServer.ApiError(400, "Invalid phone number");
        }
        return mobile;
    }
}
