package tv.zenlemex.core.network.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request whose public fields are its form: each non-null field under its @SerializedName.
 * File fields (multipart parts) are left out of the plain form.
 */
public class BaseRequest {

    public Map<String, String> toParams() {
        Map<String, String> params = new LinkedHashMap<>();
        // getFields returns only public fields, inherited ones included, in no guaranteed order;
        // the map keeps whatever order reflection gives.
        for (Field field : getClass().getFields()) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            try {
                Object value = field.get(this);
                // Fields without @SerializedName or with null values are left out; other values go
                // through String.valueOf, so 5 becomes "5".
                if (name != null && value != null && !(value instanceof File)) {
                    params.put(name.value(), String.valueOf(value));
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return params;
    }
}
