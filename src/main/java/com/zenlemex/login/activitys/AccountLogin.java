package com.zenlemex.login.activitys;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResultObserver;
import com.gj.basemodule.storage.SessionStore;
import com.zenlemex.login.R;
import com.zenlemex.login.http.LoginRepository;

import io.reactivex.Observable;
import tv.zenlemex.core.network.response.ImSubscribeResponse;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * 账号登录（方式 5，注册或密码登录）之后：记下账号以便下次快捷登录，取我的信息，返回 RESULT_OK
 */
final class AccountLogin {

    private AccountLogin() {
    }

    static void finish(Activity activity, String phone, Observable<ImSubscribeResponse> login) {
        login.flatMap(response -> {
            // The login state and account are stored as soon as login answers. If getMyInfo then
            // fails, they stay stored.
            AccountManager.getInstance().setLoggedIn(true);
            UserInfoConfig.getInstance().updateUserId(SessionStore.getInstance().get("uid"));
            AppConfig.getInstance().updateLastLoginAccount(phone, SessionStore.getInstance().get("secret"));
            // 5 marks this account login, as the class doc says.
            AppConfig.getInstance().updateLastLoginUserPlatform(5);
            return LoginRepository.getInstance().getMyInfo();
        }).subscribe(new ResultObserver<UserInfoConfig>() {
            @Override
            public void onNext(UserInfoConfig info) {
                AppConfig.getInstance().updateLastLoginUserNickname(info.nickname);
                AppConfig.getInstance().updateLastLoginUserAvatar(info.headPic);
                Intent intent = new Intent("login_status_change_action");
                // setPackage keeps the broadcast within this app.
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
                AppContextUtil.showToast(R.string.login_success);
                // RESULT_OK is set only once my info arrives. An error leaves the page open with
                // no result.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }
}
