package com.gj.basemodule.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 接口请求客户端：保存会话 Cookie，注册验证码请求不带 Cookie（SmsCookieInterceptor）
 */
public final class ApiManager {

    private static final ApiManager INSTANCE = new ApiManager();

    private final List<Cookie> cookies = new ArrayList<>();
    private OkHttpClient client;
    private String baseUrl;

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String baseUrl, boolean debug) {
        this.baseUrl = baseUrl;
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

    public OkHttpClient getClient() {
        return client;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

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

    private synchronized void putCookie(Cookie cookie) {
        for (int i = cookies.size() - 1; i >= 0; i--) {
            Cookie old = cookies.get(i);
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                cookies.remove(i);
            }
        }
        cookies.add(cookie);
    }
}
