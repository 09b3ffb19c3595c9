package com.gj.basemodule.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 当前用户的信息，保存在本地（user_info）
 */
public final class UserInfoConfig {

    private static final UserInfoConfig INSTANCE = new UserInfoConfig();

    /** 用户 id */
    public String id;
    /** 所在家族 id */
    public String fid;
    public String nickname;
    public String headPic;
    /** 1 男，2 女 */
    public int sex;
    /** 资料已完善 */
    public boolean updateInfo;
    /** 首次登录 */
    public boolean isFirstLogin;
    /** 登录后要进入的直播间 */
    public String enterRoom;
    /** 上次启动时间（秒） */
    public long mLastLauchTimes;
    public double longitude;
    public double latitude;

    public static UserInfoConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        SharedPreferences sp = prefs();
        id = sp.getString("id", "");
        fid = sp.getString("fid", "");
        nickname = sp.getString("nickname", "");
        headPic = sp.getString("headPic", "");
        sex = sp.getInt("sex", 0);
        updateInfo = sp.getBoolean("updateInfo", false);
        mLastLauchTimes = sp.getLong("lastLaunchTime", 0);
    }

    /**
     * 保存服务端返回的我的信息（/mf/user/getMyInfo）
     */
    public synchronized void update(JsonObject info) {
        id = info.get("id").getAsString();
        fid = info.has("fid") ? info.get("fid").getAsString() : "";
        nickname = info.get("nickname").getAsString();
        headPic = info.get("headPic").getAsString();
        sex = info.get("sex").getAsInt();
        updateInfo = info.get("updateInfo").getAsBoolean();
        isFirstLogin = info.has("isFirstLogin") && info.get("isFirstLogin").getAsBoolean();
        prefs().edit().putString("id", id).putString("fid", fid).putString("nickname", nickname)
                .putString("headPic", headPic).putInt("sex", sex).putBoolean("updateInfo", updateInfo).apply();
    }

    public void updateUserId(String uid) {
        id = uid;
        prefs().edit().putString("id", uid).apply();
    }

    public void updateLaunchTime(long seconds) {
        mLastLauchTimes = seconds;
        prefs().edit().putLong("lastLaunchTime", seconds).apply();
    }

    /**
     * 清除上一个用户的信息
     */
    public static synchronized void logout() {
        prefs().edit().clear().apply();
        INSTANCE.init(AppContextUtil.getContext());
    }

    private static SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }
}
