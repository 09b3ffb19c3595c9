package com.lormedex.user.api;

import android.text.TextUtils;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.basemodule.model.SenseModel;
import com.google.gson.Gson;
import com.lormedex.user.api.bean.VersionInfo;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * 版本与美颜模型接口
 */
public class UserApi {

    private static final UserApi INSTANCE = new UserApi();
    /**
     * Shared across calls: a Gson instance holds no per-call state and is thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static UserApi getInstance() {
        return INSTANCE;
    }

    public Observable<VersionInfo> getVersionInfo() {
        return ApiManager.getInstance().post(ApiUrls.latestVersionUrl, new HashMap<>())
                .map(data -> GSON.fromJson(data, VersionInfo.class));
    }

    /**
     * The beauty (SenseTime) model to use. Emits nothing when the server has no model
     * configured (empty url), so there is nothing to download.
     */
    public Observable<SenseModel> getSenseModel() {
        // TextUtils.isEmpty treats a null url as empty too, so the stream then completes without a
        // value.
        return ApiManager.getInstance().post(ApiUrls.indexSenseTime, new HashMap<>())
                .map(data -> GSON.fromJson(data, SenseModel.class))
                .filter(model -> !TextUtils.isEmpty(model.getUrl()));
    }
}
