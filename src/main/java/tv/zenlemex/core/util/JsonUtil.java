package tv.zenlemex.core.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonUtil {

    private static final JsonUtil INSTANCE = new JsonUtil();
    /**
     * A Gson of its own, separate from GsonUtil's; both use the default settings.
     */
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String toJson(Object o) {
        return gson.toJson(o);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * The Type overload covers generic targets such as List<Foo>, which a Class cannot express.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
