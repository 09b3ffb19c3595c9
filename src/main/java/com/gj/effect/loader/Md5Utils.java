package com.gj.effect.loader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 of a string, as 32 lower-case hex digits (names files after their URL). */
public final class Md5Utils {

    private Md5Utils() {
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps each byte's leading zero, so 16 digest bytes always give 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text also ends here, since its exception is caught and wrapped as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
