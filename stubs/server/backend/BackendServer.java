/* Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver)
 * that keeps its state in memory and answers the ApiUrls paths the jobs call, in the envelope the
 * app's network classes read: {"code": 0, "msg": "", "data": ...}. Form posts in, JSON out; the
 * session is the "session" cookie. SMS codes it issues are printed on its output. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** The app's public key: the stat reports are signed with it. */
    private static final String PUBLIC_KEY_FILE = "src/main/res/raw/public_key";
    static final int NOT_LOGGED_IN = 401;

    private final HttpServer server;
    private final String signKey;

    /** Stat reports whose signature checked out, as their form fields. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    /** Cookie headers of the pings received. */
    public final List<String> pingCookies = Collections.synchronizedList(new ArrayList<>());
    /** Users and login codes. */
    public final Accounts accounts = new Accounts();
    /** The app config /app/getConfig hands out. */
    public final Map<String, Object> appConfig = new HashMap<>();
    /** The dating business config /mf/business/config hands out. */
    public final Map<String, Object> mfConfig = new HashMap<>();
    /** The latest app version and the beauty model. */
    public final AppInfo appInfo = new AppInfo();
    /** Private and family chat messages. */
    public final Rong rong = new Rong();
    public final Conversations conversations = new Conversations();
    /** Families, rewards and the dating lists. */
    public final Family family = new Family();
    public final ChatRoom chatRoom = new ChatRoom();
    public final Chat chat = new Chat();
    public final Friends friends = new Friends();
    public final MakeFriend makeFriend = new MakeFriend();
    public final Dating dating = new Dating();
    public final VideoDate videoDate = new VideoDate();
    public final PrivateChat privateChat = new PrivateChat();
    public final Profile profile = new Profile();
    public final Dynamics dynamics = new Dynamics();
    /** The 1v1 call signalling (WebSocket). */
    public final Calls calls = new Calls();
    public final Recharge recharge = new Recharge();
    public final Live live = new Live();
    public final GoLive goLive = new GoLive();
    public final LiveGifts liveGifts = new LiveGifts();
    public final LiveWidgets liveWidgets = new LiveWidgets();
    public final LiveRoom liveRoom = new LiveRoom();
    public final LiveWelfare liveWelfare = new LiveWelfare();
    public final LiveChannel liveChannel = new LiveChannel();
    public final Ranks ranks = new Ranks();
    /** Session id to user id. */
    final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<>());

    /** A request's form, its user (null before login) and the response's session. */
    public static final class Call {
        public final Map<String, String> form;
        public final String userId;
        String newSession;

        Call(Map<String, String> form, String userId) {
            this.form = form;
            this.userId = userId;
        }

        public String param(String name) {
            String value = form.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "missing " + name);
            }
            return value;
        }

        public String user() {
            if (userId == null) {
                throw new ApiError(NOT_LOGGED_IN, "not logged in");
            }
            return userId;
        }
    }

    /** An error answered in the envelope, with the code the app shows. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        /** The data sent with the error, as JSON. */
        String data = "null";

        public ApiError(int code, String message, String data) {
            this(code, message);
            this.data = data;
        }
    }

    public interface Handler {
        /** Returns the data as JSON. */
        String handle(Call call);
    }

    public BackendServer(int port) throws IOException {
        signKey = new String(Files.readAllBytes(Paths.get(PUBLIC_KEY_FILE)), StandardCharsets.UTF_8)
                .replaceAll("-----BEGIN PUBLIC KEY-----|-----END PUBLIC KEY-----", "").trim();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/ping", exchange -> {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            pingCookies.add(cookie == null ? "" : cookie);
            reply(exchange, 0, "", "null", null);
        });
        route("/report/pfm", this::report);
        route("/app/getConfig", call -> Json.of(appConfig));
        route("/mf/business/config", call -> {
            // with the user's Tencent IM signature (the IM stand-in checks only that there is one)
            Map<String, Object> config = new HashMap<>(mfConfig);
            config.putIfAbsent("userSig", "sig-" + call.user());
            return Json.of(config);
        });
        route("/app/reportJPushRegisterationId", call -> {
            accounts.user(call.user()).put("registrationId", call.param("registrationId"));
            return "null";
        });
        route("/app/reportDeviceId", call -> {
            accounts.user(call.user()).put("deviceId", call.param("deviceId"));
            return "null";
        });
        accounts.register(this);
        appInfo.register(this);
        rong.register(this);
        family.register(this);
        chatRoom.register(this);
        chat.register(this);
        friends.register(this);
        makeFriend.register(this);
        dating.register(this);
        videoDate.register(this);
        privateChat.register(this);
        profile.register(this);
        dynamics.register(this);
        calls.register(this);
        conversations.register(this);
        recharge.register(this);
        live.register(this);
        goLive.register(this);
        liveGifts.register(this);
        liveWidgets.register(this);
        liveRoom.register(this);
        liveWelfare.register(this);
        liveChannel.register(this);
        ranks.register(this);
    }

    public void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            Call call = new Call(form(exchange), sessions.get(cookie(exchange, "session")));
            try {
                String data = handler.handle(call);
                reply(exchange, 0, "", data, call.newSession);
            } catch (ApiError e) {
                reply(exchange, e.code, e.getMessage(), e.data, null);
            }
        });
    }

    /** Starts a session for the user: the response sets its cookie. */
    String login(Call call, String userId) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, userId);
        call.newSession = session;
        return session;
    }

    public int start() {
        server.start();
        int port = server.getAddress().getPort();
        System.out.println("Backend stand-in on http://127.0.0.1:" + port);
        return port;
    }

    public void stop() {
        server.stop(0);
    }

    private String report(Call call) {
        String data = call.form.get("data");
        String timestamp = call.form.get("timestamp");
        if (data == null || timestamp == null || !sign(timestamp + data).equals(call.form.get("sign"))) {
            throw new ApiError(401, "bad sign");
        }
        reports.add(call.form);
        return "null";
    }

    private String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String msg, String dataJson, String session) throws IOException {
        byte[] body = ("{\"code\":" + code + ",\"msg\":" + Json.quote(msg) + ",\"data\":" + dataJson + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (session != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
