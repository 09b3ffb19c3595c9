package tv.zenlemex.core.network;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tv.zenlemex.core.network.model.DownloadResponse;

/**
 * 文件下载接口：订阅时发起 GET，结果为 DownloadResponse（成功时带响应体）
 */
public final class DownloadApi {

    private static final DownloadApi INSTANCE = new DownloadApi();
    private final OkHttpClient client = new OkHttpClient();

    private DownloadApi() {
    }

    public static DownloadApi getInstance() {
        return INSTANCE;
    }

    public Observable<DownloadResponse> download(String url) {
        return Observable.fromCallable(() -> {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            // A failed response is closed here and carries no body; a successful one stays open,
            // and the receiver must read and close it.
            if (!response.isSuccessful()) {
                response.close();
                return new DownloadResponse(false, null);
            }
            return new DownloadResponse(true, response.body());
        });
    }
}
