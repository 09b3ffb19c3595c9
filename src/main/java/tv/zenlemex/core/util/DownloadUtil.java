package tv.zenlemex.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL to a given file (one try, no cache check); directories under the app's files dir.
 */
public final class DownloadUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private DownloadUtil() {
    }

    /** The folder name under the app's files dir, made if missing. */
    public static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        // The mkdirs result is not checked, so a folder that already exists is fine.
        dir.mkdirs();
        return dir;
    }

    /** Downloads url to path when subscribed (the caller picks the threads). */
    public static Observable<DownloadResult> download(String path, String url) {
        // Nothing runs until subscription, and each subscription downloads again.
        return Observable.fromCallable(() -> {
            // The parent folder of path must already exist; nothing here creates it.
            File file = new File(path);
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx reply or a missing body fails with the status code, before anything is
                // written.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("download failed " + response.code() + ": " + url);
                }
                // Writing to path.part and renaming means a partial download never appears at
                // path.
                File part = new File(path + ".part");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                }
                // If the rename fails, the download fails.
                if (!part.renameTo(file)) throw new IOException("cannot write " + path);
            }
            return new DownloadResult(file);
        });
    }

    public static class DownloadResult {
        public final File file;

        public DownloadResult(File file) {
            this.file = file;
        }
    }
}
