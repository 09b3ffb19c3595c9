package tv.zenlemex.core.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：下载到目录中，文件名取 url 的最后一段
 */
public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Observable<File> download(String url, File dir) {
        return Observable.fromCallable(() -> {
            // try-with-resources closes the response on every path, including the thrown failure
            // below.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    // Any non-2xx status fails the Observable, with the code and url in the
                    // message.
                    throw new IOException("download failed: " + response.code() + " " + url);
                }
                dir.mkdirs();
                java.util.List<String> segments = HttpUrl.get(url).pathSegments();
                File file = new File(dir, new File(segments.get(segments.size() - 1)).getName());
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                return file;
            }
        });
    }
}
