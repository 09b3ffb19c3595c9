package tv.zenlemex.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Files kept on disk by their address: a file already at path is used, otherwise url is downloaded there first. */
public final class FileProviders {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private FileProviders() {
    }

    /** The file at path, downloading url to it when it is missing; answers on the main thread. */
    public static Observable<FileResult> get(String path, String url) {
        return Observable.fromCallable(() -> {
            File file = new File(path);
            // Only existence is checked, so any file already at path, even an empty one, is
            // returned without a download.
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                // Downloading to path.tmp and renaming stops a half-written file from passing the
                // exists check later.
                File tmp = new File(path + ".tmp");
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        // A non-2xx reply or missing body fails before the tmp file is created.
                        throw new java.io.IOException("download failed: " + response.code());
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                }
                if (!tmp.renameTo(file)) throw new java.io.IOException("cannot write " + path);
            }
            return new FileResult(file);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The last path segment of url, without its query. */
    public static String getFileName(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static final class FileResult {
        public final File file;

        public FileResult(File file) {
            this.file = file;
        }
    }
}
