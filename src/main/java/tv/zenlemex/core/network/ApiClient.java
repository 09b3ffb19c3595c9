package tv.zenlemex.core.network;

import com.gj.basemodule.api.request.SignedRequest;
import com.gj.basemodule.api.request.UserInfoUploadRequest;
import com.gj.basemodule.common.Consts;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.zenlemex.core.network.exception.ApiException;

/**
 * 上报接口的客户端。服务端返回 {code, msg, data}，code 为 0 时成功，否则抛出 ApiException
 */
public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    /**
     * 15-second connect and read timeouts. execute blocks for up to that long.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public Observable<String> postReport(SignedRequest request) {
        // Nothing is sent until subscription, and each subscribe sends again. The call blocks, so
        // it must not be subscribed on the main thread.
        return Observable.fromCallable(() -> execute(new Request.Builder()
                .url(HttpUrl.get(Consts.BASE_STAT_URL_SERVER).resolve(request.url))
                .post(new FormBody.Builder()
                        .add("data", request.data)
                        .add("sign", request.sign)
                        .add("timestamp", request.timestamp)
                        .build())
                .build()));
    }

    public Observable<String> postUserInfo(UserInfoUploadRequest request) {
        return Observable.fromCallable(() -> {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("type", String.valueOf(request.type))
                    .addFormDataPart("content", request.content)
                    .addFormDataPart("userId", request.userId == null ? "" : request.userId);
            // The deviceInfo and file parts are left out when null.
            if (request.deviceInfo != null) {
                body.addFormDataPart("deviceInfo", request.deviceInfo);
            }
            if (request.file != null) {
                body.addFormDataPart("file", request.file.getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), request.file));
            }
            return execute(new Request.Builder().url(request.url).post(body.build()).build());
        });
    }

    private String execute(Request request) throws Exception {
        // try-with-resources closes the response and its body on every path.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status raises ApiException with the HTTP status code and reason.
                throw new ApiException(response.code(), response.message());
            }
            // The body must be a JSON object with a numeric "code"; anything else throws and the
            // Observable errors.
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            int code = json.get("code").getAsInt();
            // Only code 0 succeeds. Any other code raises ApiException with "msg", or "" when msg
            // is absent.
            if (code != 0) {
                throw new ApiException(code, json.has("msg") ? json.get("msg").getAsString() : "");
            }
            // data is returned as JSON text, so a string value keeps its quotes: ok comes back as
            // "ok". A missing data gives "".
            return json.has("data") ? json.get("data").toString() : "";
        }
    }
}
