package tv.zenlemex.core.util;

import java.io.Closeable;
import java.io.IOException;

public final class CloseUtils {

    private CloseUtils() {
    }

    public static void close(Closeable closeable) {
        // Null is ignored; an IOException from close is printed and never thrown.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        close(closeable);
    }
}
