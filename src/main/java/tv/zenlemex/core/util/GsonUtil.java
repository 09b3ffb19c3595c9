package tv.zenlemex.core.util;

import com.google.gson.Gson;

/** The app's shared Gson. */
public final class GsonUtil {

    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getInstance() {
        return GSON;
    }
}
