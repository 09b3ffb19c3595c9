/*
 * Sends performance ("pfm") and statistics ("stat") events and uploads user info to the stat
 * server. Each report tags the caller's UserAction with its type and serializes it to JSON. It
 * then signs the JSON with a seconds timestamp, wraps it in a SignedRequest and posts it through
 * ApiClient on an io thread, with FileSubscriber receiving the outcome. uploadUserInfo instead
 * returns a deferred Observable, so nothing is built or sent until the caller subscribes.
 */
package com.gj.basemodule.api;

import com.gj.basemodule.api.request.SignedRequest;
import com.gj.basemodule.api.request.UserInfoUploadRequest;
import com.gj.basemodule.common.Consts;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.model.UserAction;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.ChatInitializer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import tv.zenlemex.core.network.ApiClient;
import tv.zenlemex.core.util.JsonUtil;
import tv.zenlemex.core.util.SignUtil;

/**
 * 统计与用户信息上报
 */
public class StatReporter {
    /**
     * Fire-and-forget: it returns at once and the work runs on Schedulers.io(). action must be
     * non-null, because Observable.just rejects null right away on the caller's thread.
     */
    public static void reportPfm(final UserAction action) {
        Observable.just(action)
                .map(s -> {
                    return serializePfm(s);
                })
                .map(s -> {
                    return buildPfmRequest(s);
                })
                .flatMap(ApiClient.getInstance()::postReport)
                .subscribeOn(Schedulers.io())
                .subscribe(new FileSubscriber());
    }

    /**
     * Overwrites the type field on the caller's own object before serializing, so the action still
     * reads "pfm" afterwards.
     */
    private static String serializePfm(final UserAction action) throws Exception {
        action.type = "pfm";
        return JsonUtil.getInstance().toJson(action);
    }

    private static SignedRequest buildPfmRequest(final String json) throws Exception {
        // Seconds since the epoch as text; for example 1700000000123 ms becomes "1700000000". The
        // same string is passed to SignUtil.sign and sent in the request, so the signature and
        // timestamp travel together.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String sign = SignUtil.sign(json, timestamp);

        final SignedRequest request = new SignedRequest();
        request.url = WebConstants.REPORT_PFM_INDEX;
        request.data = json;
        request.sign = sign;
        request.timestamp = timestamp;
        return request;
    }

    /**
     * Same pipeline as reportPfm, but it tags the action "stat". Both post to
     * WebConstants.REPORT_PFM_INDEX, so only the type inside the JSON tells the two kinds of event
     * apart.
     */
    public static void reportStat(final UserAction action) {
        Observable.just(action)
                .map(s -> {
                    return serializeStat(s);
                })
                .map(s -> {
                    return buildStatRequest(s);
                })
                .flatMap(ApiClient.getInstance()::postReport)
                .subscribeOn(Schedulers.io())
                .subscribe(new FileSubscriber());
    }

    private static String serializeStat(final UserAction action) throws Exception {
        action.type = "stat";
        return JsonUtil.getInstance().toJson(action);
    }

    /**
     * Identical to buildPfmRequest, including the target URL; only the serialized type differs.
     */
    private static SignedRequest buildStatRequest(final String json) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String sign = SignUtil.sign(json, timestamp);

        final SignedRequest request = new SignedRequest();
        request.url = WebConstants.REPORT_PFM_INDEX;
        request.data = json;
        request.sign = sign;
        request.timestamp = timestamp;
        return request;
    }


    /**
     * 上传用户信息
     *
     * @param deviceId 设备唯一标识
     * @param picPath  用户头像路径
     * @param regFlag  上报类型
     */
    public static Observable<String> uploadUserInfo(final String deviceId, final String picPath, final int regFlag) {
        // fromCallable runs this lazily on each subscription, on an io thread because of
        // subscribeOn. Any exception thrown while building the request goes to the subscriber's
        // onError instead of being thrown.
        return Observable.fromCallable(new Callable<UserInfoUploadRequest>() {
            @Override
            public UserInfoUploadRequest call() throws Exception {
                final UserInfoUploadRequest request = new UserInfoUploadRequest();
                request.url = Consts.BASE_STAT_URL_SERVER + ApiUrls.reportUserInfo;
                // A null picPath leaves file unset; a non-null path is wrapped in a File without
                // checking that it exists.
                if (picPath != null) {
                    File file = new File(picPath);
                    request.file = file;
                }

                request.type = regFlag;
                request.content = deviceId;

                // Device info is URL-encoded as UTF-8. Any failure is swallowed and deviceInfo
                // stays unset, so the upload goes ahead without it.
                try {
                    request.deviceInfo = URLEncoder.encode(ChatInitializer.getDeviceInfo(), "UTF-8");
                } catch (Exception e) {
                }
                // The user id is read when the Observable is subscribed, not when uploadUserInfo
                // is called, so it reflects the user config at send time.
                request.userId = UserInfoConfig.getInstance().id;
                return request;
            }
        })
        .flatMap(ApiClient.getInstance()::postUserInfo)
        .subscribeOn(Schedulers.io());
    }
}
