package tv.zenlemex.core.network.debug;

import android.content.Context;
import android.content.SharedPreferences;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * Network debugging switches, kept on the device: whether the developer screen may open (off
 * unless a debug build turns it on), API encryption (on by default) and packet capture through
 * the system proxy (off by default).
 */
public final class NetworkDebugConfig {

    private NetworkDebugConfig() {
    }

    /**
     * All switches live in the private "network_debug" preferences; AppContextUtil.init must have
     * run, or there is no context to read them from.
     */
    private static SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("network_debug", Context.MODE_PRIVATE);
    }

    public static boolean isDebugEnabled() {
        return prefs().getBoolean("debug", false);
    }

    public static void setDebugEnabled(boolean enabled) {
        // apply() writes to disk in the background, but the new value reads back at once.
        prefs().edit().putBoolean("debug", enabled).apply();
    }

    public static boolean isEncryptEnabled() {
        // Defaults to true, so encryption stays on until it is turned off explicitly.
        return prefs().getBoolean("encrypt", true);
    }

    public static void setEncryptEnabled(boolean enabled) {
        prefs().edit().putBoolean("encrypt", enabled).apply();
    }

    public static boolean isCaptureEnabled() {
        return prefs().getBoolean("capture", false);
    }

    public static void setCaptureEnabled(boolean enabled) {
        prefs().edit().putBoolean("capture", enabled).apply();
    }
}
