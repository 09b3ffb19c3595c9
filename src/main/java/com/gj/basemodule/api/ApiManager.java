package com.gj.basemodule.api;

import android.content.Context;

import com.gj.basemodule.common.Consts;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkErrorHandler;

/**
 * 接口请求客户端：保存会话 Cookie，注册验证码请求不带 Cookie（SmsCookieInterceptor）。
 * 服务端返回 {code, msg, data}，code 为 0 时成功，否则为 ApiException
 */
public final class ApiManager {

    private static final ApiManager INSTANCE = new ApiManager();

    /**
     * Guarded by this object's lock; callers only ever get copies.
     */
    private final List<Cookie> cookies = new ArrayList<>();
    private OkHttpClient client;

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String baseUrl, boolean debug) {
        // init must run before post or getClient, otherwise client is null.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                        for (Cookie cookie : list) {
                            putCookie(cookie);
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Only cookies whose domain, path and secure flag match the URL are sent.
                        List<Cookie> result = new ArrayList<>();
                        for (Cookie cookie : getAllCookies()) {
                            if (cookie.matches(url)) {
                                result.add(cookie);
                            }
                        }
                        return result;
                    }
                })
                .addInterceptor(new SmsCookieInterceptor())
                .build();
    }

    /**
     * 以表单 POST 到 Consts.BASE_URL_SERVER + path，在 io 线程请求、主线程回调，结果为返回的 data
     */
    public Observable<JsonElement> post(String path, Map<String, String> params) {
        return Observable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field, since FormBody does not take null.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            Request request = new Request.Builder().url(Consts.BASE_URL_SERVER + path).post(form.build()).build();
            // try-with-resources closes the response on every exit path, thrown or returned.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new ApiException(response.code(), response.message());
                }
                JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                // A body without "code" fails here. That error goes through NetworkErrorHandler
                // like any other.
                int code = json.get("code").getAsInt();
                if (code != 0) {
                    ApiException e = new ApiException(code, json.has("msg") ? json.get("msg").getAsString() : "");
                    // data is attached to the exception only when it is a JSON object.
                    if (json.has("data") && json.get("data").isJsonObject()) {
                        e.data = new org.json.JSONObject(json.get("data").toString());
                    }
                    throw e;
                }
                // A missing data gives JsonNull, so subscribers never get a null item, which
                // RxJava does not allow.
                return json.has("data") ? json.get("data") : JsonNull.INSTANCE;
            }
        }).onErrorResumeNext(new NetworkErrorHandler<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * A copy, so callers can iterate while cookies change.
     */
    public synchronized List<Cookie> getAllCookies() {
        return new ArrayList<>(cookies);
    }

    /**
     * 某个域名（可带端口）下的 Cookie
     */
    public synchronized List<Cookie> getCookies(String domain) {
        String host = HttpUrl.get("http://" + domain).host();
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // Exact host match, so cookies stored under a parent domain are not returned.
            if (cookie.domain().equals(host)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * 把 Cookie 改存到另一个域名下
     */
    public synchronized void setCookies(List<Cookie> list, String domain) {
        if (list == null) return;
        for (Cookie cookie : list) {
            Cookie.Builder builder = new Cookie.Builder()
                    .name(cookie.name())
                    .value(cookie.value())
                    .path(cookie.path())
                    .domain(domain);
            if (cookie.persistent()) builder.expiresAt(cookie.expiresAt());
            if (cookie.secure()) builder.secure();
            if (cookie.httpOnly()) builder.httpOnly();
            putCookie(builder.build());
        }
    }

    /**
     * Synchronized too, because saveFromResponse calls it from OkHttp's threads.
     */
    private synchronized void putCookie(Cookie cookie) {
        // Walks backwards so removing by index skips nothing. Name, domain and path make a
        // cookie's identity, and the new one replaces the old at the end.
        for (int i = cookies.size() - 1; i >= 0; i--) {
            Cookie old = cookies.get(i);
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                cookies.remove(i);
            }
        }
        cookies.add(cookie);
    }
}
