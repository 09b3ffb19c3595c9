package com.zenlemex.login.http;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormedex.user.oauth.SocialAuthResult;
import com.zenlemex.login.model.MFConfig;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import tv.zenlemex.core.network.response.ImSubscribeResponse;

/**
 * 登录与注册接口
 */
public final class LoginRepository {

    /**
     * One shared instance; the class keeps no state, and every call builds a new request.
     */
    private static final LoginRepository INSTANCE = new LoginRepository();

    public static LoginRepository getInstance() {
        return INSTANCE;
    }

    /** 一键登录 */
    public Observable<ImSubscribeResponse> jiguangLogin(String loginToken) {
        // The token goes out under the key "loginToken", and the reply is stored like any other
        // login.
        return login(ApiUrls.jiguangLoginUrl, params("loginToken", loginToken));
    }

    public Observable<ImSubscribeResponse> wechatLogin(SocialAuthResult result) {
        // WeChat, QQ and Weibo send the same two keys, "openid" and "accessToken"; only the URL
        // differs. result must not be null.
        return login(ApiUrls.wxLoginUrl, params("openid", result.openId, "accessToken", result.accessToken));
    }

    public Observable<ImSubscribeResponse> qqLogin(SocialAuthResult result) {
        return login(ApiUrls.qqLoginUrl, params("openid", result.openId, "accessToken", result.accessToken));
    }

    public Observable<ImSubscribeResponse> weiboLogin(SocialAuthResult result) {
        return login(ApiUrls.weiboLoginUrl, params("openid", result.openId, "accessToken", result.accessToken));
    }

    /** 用上次保存的账号与登录凭证登录 */
    public Observable<ImSubscribeResponse> loginQuick(String username, String secret) {
        // Same URL as loginByPassword. Only the key differs: "secret" here, "password" there.
        return login(ApiUrls.loginUrl, params("username", username, "secret", secret));
    }

    /** 账号密码登录 */
    public Observable<ImSubscribeResponse> loginByPassword(String username, String password) {
        return login(ApiUrls.loginUrl, params("username", username, "password", password));
    }

    /** 手机号注册，注册后即登录 */
    public Observable<ImSubscribeResponse> mobileRegister(String mobile, String password) {
        return login(ApiUrls.mobileRegister, params("mobile", mobile, "password", password));
    }

    public Observable<ImSubscribeResponse> getRegisterVerifyCode(String mobile) {
        // The reply data is dropped. An emitted item only means the post succeeded.
        return ApiManager.getInstance().post(ApiUrls.getMobileRegisterVCode, params("mobile", mobile))
                .map(data -> new ImSubscribeResponse());
    }

    public Observable<ImSubscribeResponse> checkRegisterVerifyCode(String vcode) {
        return ApiManager.getInstance().post(ApiUrls.checkMobileVCode, params("vcode", vcode))
                .map(data -> new ImSubscribeResponse());
    }

    /** 完善资料 */
    public Observable<ImSubscribeResponse> updateInfo(String nickname, int sex) {
        return ApiManager.getInstance().post(ApiUrls.registerMfUser, params("nickname", nickname, "sex", String.valueOf(sex)))
                .map(data -> new ImSubscribeResponse());
    }

    /** 交友业务配置 */
    public Observable<MFConfig> getConfig() {
        // Overwrites the shared MFConfig and emits that same instance, so every holder sees the
        // new values.
        return ApiManager.getInstance().post(ApiUrls.mfBusinessConfig, new HashMap<>())
                .map(data -> {
                    MFConfig.getInstance().update(data.getAsJsonObject());
                    return MFConfig.getInstance();
                });
    }

    public Observable<UserInfoConfig> getMyInfo() {
        // Overwrites the shared UserInfoConfig, then emits that instance.
        return ApiManager.getInstance().post(ApiUrls.getMyInfoUrl, new HashMap<>())
                .map(data -> {
                    UserInfoConfig.getInstance().update(data.getAsJsonObject());
                    return UserInfoConfig.getInstance();
                });
    }

    /**
     * 登录类接口返回 {uid, secret}，保存到 SessionStore
     */
    public static Observable<ImSubscribeResponse> login(String path, Map<String, String> params) {
        // Every login-type call stores the session before emitting. If the reply lacks uid or
        // secret, get returns null and the map throws, so the Observable ends in an error.
        return ApiManager.getInstance().post(path, params).map(LoginRepository::saveSession);
    }

    private static ImSubscribeResponse saveSession(JsonElement data) {
        JsonObject session = data.getAsJsonObject();
        SessionStore.getInstance().put("uid", session.get("uid").getAsString());
        SessionStore.getInstance().put("secret", session.get("secret").getAsString());
        return new ImSubscribeResponse();
    }

    /**
     * Arguments are read as key, value pairs: params("a","1","b","2") gives {a=1, b=2}. A repeated
     * key keeps the later value. An odd count throws on the last key.
     */
    public static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
