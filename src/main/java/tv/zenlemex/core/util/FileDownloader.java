package tv.zenlemex.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.network.DownloadManager;

/**
 * 下载文件到缓存目录下的子目录；已下载且 md5 相符的文件直接使用，md5 不符的下载结果报错
 */
public final class FileDownloader {

    private FileDownloader() {
    }

    public static Observable<DownloadResult> download(Context context, String dirName, String url, String md5, boolean useCache) {
        // The folder is worked out at call time; it is created only when a download writes to it.
        File dir = new File(context.getCacheDir(), dirName);
        return Observable.fromCallable(() -> {
            java.util.List<String> segments = okhttp3.HttpUrl.get(url).pathSegments();
            // The same last-segment name DownloadManager writes to, so a later call finds the
            // cached copy.
            return new File(dir, new File(segments.get(segments.size() - 1)).getName());
        }).flatMap(cached -> useCache && cached.exists() && md5Matches(cached, md5)
                ? Observable.just(cached)
                : DownloadManager.getInstance().download(url, dir))
                .map(file -> {
                    // Both cached and fresh files are checked; a file that does not match is
                    // deleted before the error, so it is never reused.
                    if (!md5Matches(file, md5)) {
                        file.delete();
                        throw new IOException("md5 mismatch: " + url);
                    }
                    return new DownloadResult(file);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static boolean md5Matches(File file, String md5) throws Exception {
        // With no md5 given, every file matches, so any cached file that exists is used.
        if (md5 == null || md5.isEmpty()) return true;
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Two lower-case hex digits per byte, 32 characters in all; the comparison ignores
            // case.
            sb.append(String.format("%02x", b));
        }
        return sb.toString().equalsIgnoreCase(md5);
    }

    public static class DownloadResult {
        public final File file;

        public DownloadResult(File file) {
            this.file = file;
        }
    }
}
