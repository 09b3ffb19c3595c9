/* Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver)
 * that keeps its state in memory and answers the ApiUrls paths the jobs call, in the envelope the
 * app's network classes read: {"code": 0, "msg": "", "data": ...}. */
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

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** The app's public key: the stat reports are signed with it. */
    private static final String PUBLIC_KEY_FILE = "src/main/res/raw/public_key";

    private final HttpServer server;
    private final String signKey;

    /** Stat reports whose signature checked out, as their form fields. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    /** Cookie headers of the pings received. */
    public final List<String> pingCookies = Collections.synchronizedList(new ArrayList<>());

    public BackendServer(int port) throws IOException {
        signKey = new String(Files.readAllBytes(Paths.get(PUBLIC_KEY_FILE)), StandardCharsets.UTF_8)
                .replaceAll("-----BEGIN PUBLIC KEY-----|-----END PUBLIC KEY-----", "").trim();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/ping", this::ping);
        server.createContext("/report/pfm", this::report);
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

    private void ping(HttpExchange exchange) throws IOException {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        pingCookies.add(cookie == null ? "" : cookie);
        reply(exchange, 0, "", "null");
    }

    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String data = form.get("data");
        String timestamp = form.get("timestamp");
        if (data == null || timestamp == null || !sign(timestamp + data).equals(form.get("sign"))) {
            reply(exchange, 401, "bad sign", "null");
            return;
        }
        reports.add(form);
        reply(exchange, 0, "", "null");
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

    private static void reply(HttpExchange exchange, int code, String msg, String dataJson) throws IOException {
        byte[] body = ("{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + dataJson + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
