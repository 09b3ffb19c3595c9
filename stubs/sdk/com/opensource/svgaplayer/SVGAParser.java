/* Stand-in for SVGAPlayer-Android's SVGAParser (com.github.yyued:SVGAPlayer-Android, not served).
 * Reads an animation from the app's assets; the stand-in keeps the file's bytes as the entity (no
 * frames are decoded), and a missing file is reported as a parse error. */
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Hears the end of a parse. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Downloads the file at url on a worker thread and answers on the main thread. */
    public void decodeFromURL(java.net.URL url, ParseCompletion completion) {
        new Thread(() -> {
            try {
                read(url.openStream(), completion);
            } catch (java.io.IOException e) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(completion::onError);
            }
        }).start();
    }

    /** Reads the asset name and answers on the main thread. */
    public void parse(String assetName, ParseCompletion completion) {
        // Reads the asset on the caller's thread, where SVGAPlayer parses on a worker; only the
        // answer is posted.
        try {
            read(context.getAssets().open(assetName), completion);
        } catch (java.io.IOException e) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(completion::onError);
        }
    }

    /** Reads stream (cacheKey names it) on a worker thread, closes it and answers on the main thread. */
    public void decodeFromInputStream(java.io.InputStream stream, String cacheKey, ParseCompletion completion) {
        new Thread(() -> read(stream, completion)).start();
    }

    /** Reads the whole stream, closes it and answers on the main thread. */
    private static void read(java.io.InputStream stream, ParseCompletion completion) {
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        try (java.io.InputStream in = stream) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            SVGAVideoEntity entity = new SVGAVideoEntity(out.toByteArray());
            main.post(() -> completion.onComplete(entity));
        } catch (java.io.IOException e) {
            main.post(completion::onError);
        }
    }
}
