package com.lormedex.user.oauth;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 微信、QQ、微博授权登录：授权成功发出 openid 与 accessToken，取消时直接结束，失败时报错
 */
public class SocialOAuthHelper {

    private final Activity activity;

    public SocialOAuthHelper(Activity activity) {
        this.activity = activity;
    }

    public Observable<SocialAuthResult> authorizeWechat() {
        return authorize(SHARE_MEDIA.WEIXIN);
    }

    public Observable<SocialAuthResult> authorizeQq() {
        return authorize(SHARE_MEDIA.QQ);
    }

    public Observable<SocialAuthResult> authorizeWeibo() {
        return authorize(SHARE_MEDIA.SINA);
    }

    private Observable<SocialAuthResult> authorize(SHARE_MEDIA platform) {
        // Nothing runs until someone subscribes. Each subscription opens the platform's
        // authorisation again, with a new listener.
        return Observable.create(emitter -> UMShareAPI.get(activity).getPlatformInfo(activity, platform, new AuthListener(emitter)));
    }

    /**
     * The screen forwards its activity results here so that the platform's answer can reach the
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        UMShareAPI.get(activity).release();
    }

    private static class AuthListener implements UMAuthListener {

        private final ObservableEmitter<SocialAuthResult> emitter;

        AuthListener(ObservableEmitter<SocialAuthResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A missing key gives a null openid or accessToken, and the result is still emitted.
            emitter.onNext(new SocialAuthResult(data.get("openid"), data.get("accessToken")));
            emitter.onComplete();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            emitter.onError(t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancel completes with no item, so subscribers see neither a result nor an error.
            emitter.onComplete();
        }
    }
}
