/*
 * An OkHttp interceptor that strips any Cookie header from requests whose path contains the
 * register-verification-code route, and passes every other request on unchanged.
 */
package com.gj.basemodule.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 注册获取验证码的请求移除Cookie请求头
 */
public class SmsCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain)
            throws IOException {
        Request origin = chain.request();//源请求
        String path = origin.url().url().getPath();
        // This is a substring match on the path only, so "/api/user/getMobileRegisterVCode2"
        // matches, while a query string cannot trigger it.
        if (path.contains(ApiUrls.getMobileRegisterVCode)) {
            Request request =
                    origin.newBuilder().removeHeader("Cookie").build();//移除Cookie
            return chain.proceed(request);
        }

        return chain.proceed(origin);
    }
}
