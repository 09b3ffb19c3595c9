package com.zenlemex.login.http;

import android.content.Context;
import android.provider.Settings;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.basemodule.api.FileSubscriber;
import com.gj.basemodule.common.AppConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;
import tv.zenlemex.core.util.AppContextUtil;

import static com.zenlemex.login.http.LoginRepository.params;

/**
 * 应用配置的同步，以及推送注册 id 与设备 id 的上报
 */
public final class ChatAppConfigDataHelper {

    private static final ChatAppConfigDataHelper INSTANCE = new ChatAppConfigDataHelper();

    /** 推送注册 id 已上报 */
    private boolean reportJiGuangFlag;

    public static ChatAppConfigDataHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 通知各处应用配置已就绪
     */
    public void sendAppConfigEvent() {
        EventBus.getDefault().post(AppConfig.getInstance());
    }

    /**
     * 从服务端同步应用配置，保存后发出配置事件
     */
    public void startSyncDataFromNetwork(Context context, Object tag, boolean force) {
        // Every call sends a new request. The event follows only after AppConfig is updated, so a
        // failed request sends none.
        ApiManager.getInstance().post(ApiUrls.getAppConfigUrl, new HashMap<>())
                .subscribe(new FileSubscriber<com.google.gson.JsonElement>() {
                    @Override
                    public void onNext(com.google.gson.JsonElement data) {
                        AppConfig.getInstance().update(data.getAsJsonObject());
                        sendAppConfigEvent();
                    }
                });
    }

    public void setReportJiGuangFlag(boolean reported) {
        reportJiGuangFlag = reported;
    }

    public void reportRegisterId() {
        // After one success, later calls send nothing. The flag lives in memory only, so a new
        // process reports again.
        if (reportJiGuangFlag) return;
        String registrationId = JPushInterface.getRegistrationID(AppContextUtil.getContext());
        ApiManager.getInstance().post(ApiUrls.reportJPushIdUrl, params("registrationId", registrationId))
                .subscribe(new FileSubscriber<com.google.gson.JsonElement>() {
                    @Override
                    public void onNext(com.google.gson.JsonElement data) {
                        // Set only on success, so a failed report is tried again on the next call.
                        reportJiGuangFlag = true;
                    }
                });
    }

    public void reportDeviceId() {
        String deviceId = Settings.Secure.getString(AppContextUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiManager.getInstance().post(ApiUrls.reportDeviceIdUrl, params("deviceId", deviceId))
                .subscribe(new FileSubscriber<>());
    }
}
