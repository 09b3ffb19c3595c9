/* Part of the backend stand-in: the latest app version (update check) and the beauty
 * (SenseTime) model the app should download. */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppInfo {

    /** The latest version offered. By default the app's own version, so no update is shown. */
    public volatile int versionCode = 666;
    public volatile String versionName = "6.6.6";
    /** "1" forces the update. */
    public volatile String forceUpdate = "0";
    public volatile String apkUrl = "";
    public volatile String updateLog = "";
    /** Download address of the beauty model; empty when none is configured. */
    public volatile String senseModelUrl = "";

    public void register(BackendServer server) {
        server.route("/app/getLastestVersion/platform/android", call -> {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("versionCode", versionCode);
            version.put("versionName", versionName);
            version.put("forceUpdate", forceUpdate);
            version.put("apkUrl", apkUrl);
            version.put("updateLog", updateLog);
            return Json.of(version);
        });
        server.route("/index/senseTime", call -> {
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("url", senseModelUrl == null ? "" : senseModelUrl);
            return Json.of(model);
        });
    }
}
