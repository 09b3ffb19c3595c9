/* Part of the backend stand-in: JSON text of maps, lists, strings, numbers and booleans. */
package backend;

import java.util.Collection;
import java.util.Map;

final class Json {

    private Json() {
    }

    static String of(Object value) {
        if (value == null) return "null";
        if (value instanceof String) return quote((String) value);
        if (value instanceof Number || value instanceof Boolean) return value.toString();
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(quote(e.getKey().toString())).append(':').append(of(e.getValue()));
            }
            return sb.append('}').toString();
        }
        sb.append('[');
        for (Object item : (Collection<?>) value) {
            if (sb.length() > 1) sb.append(',');
            sb.append(of(item));
        }
        return sb.append(']').toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
