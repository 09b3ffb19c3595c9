package com.lormedex.user.api;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;

import io.reactivex.Observable;
import tv.zenlemex.core.network.response.ImSubscribeResponse;

import static com.zenlemex.login.http.LoginRepository.login;
import static com.zenlemex.login.http.LoginRepository.params;

/**
 * 短信登录与位置上报接口
 */
public final class UserLocationApi {

    private static final UserLocationApi INSTANCE = new UserLocationApi();

    public static UserLocationApi getInstance() {
        return INSTANCE;
    }

    /** 发送登录短信验证码 */
    public Observable<ImSubscribeResponse> sendVerifyCode(String mobile) {
        // The reply body is dropped. A new empty ImSubscribeResponse only signals success, and
        // errors pass through.
        return ApiManager.getInstance().post(ApiUrls.sendLoginSms, params("mobile", mobile))
                .map(data -> new ImSubscribeResponse());
    }

    /** 验证码登录，新手机号即注册新用户 */
    public Observable<ImSubscribeResponse> loginByCode(String mobile, String vcode) {
        return login(ApiUrls.smsLoginUrl, params("mobile", mobile, "vcode", vcode));
    }

    public Observable<ImSubscribeResponse> reportLocation(double longitude, double latitude) {
        // Longitude comes first in the arguments. Both values go as String.valueOf text, e.g.
        // 121.47 becomes "121.47".
        return ApiManager.getInstance().post(ApiUrls.userPosition,
                params("longitude", String.valueOf(longitude), "latitude", String.valueOf(latitude)))
                .map(data -> new ImSubscribeResponse());
    }
}
