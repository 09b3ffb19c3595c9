package com.gj.basemodule.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 当前用户的信息，保存在本地（user_info）
 */
public final class UserInfoConfig {

    /**
     * One shared instance: the fields are the in-memory copy, the user_info prefs the saved one.
     */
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
    /** 融云连接 token */
    public String ryToken;
    /** 靓号，客服会话使用 */
    public String beautyId;
    /** 未在 IM 中的新消息数 */
    public int newMessageNum;
    /** 需要上传头像 */
    public boolean needPic;
    /** 1 提示可以提现 */
    public int notifyCheckout;
    /** 今天可以签到 */
    public boolean daySign;
    /** 基础资料，每项为 "名称@值" */
    public List<String> baseInfo;
    /**
     * Saved by updateEnterAppCount and wiped by logout.
     */
    public int enterAppCount;
    /** 上次询问打开通知的时间（秒） */
    public int lastCheckNotificationPermissionTime;
    /** 年龄 */
    public int age;
    /** 陌缘自动问候（自动接单）授权：-1 从未设置，0 关闭，1 开启 */
    public int autoGreet = -1;

    /** 1: family conversations are muted (do-not-disturb) in the conversation list */
    public int hideFamilyNotify;

    /** Sets and stores the family conversations' do-not-disturb flag. */
    public synchronized void setHideFamilyNotify(int hide) {
        hideFamilyNotify = hide;
        prefs().edit().putInt("hideFamilyNotify", hide).apply();
    }

    public static UserInfoConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Only saved fields are reloaded; ryToken, beautyId, baseInfo and the other unsaved fields
        // keep their in-memory values.
        SharedPreferences sp = prefs();
        id = sp.getString("id", "");
        fid = sp.getString("fid", "");
        hideFamilyNotify = sp.getInt("hideFamilyNotify", 0);
        nickname = sp.getString("nickname", "");
        headPic = sp.getString("headPic", "");
        sex = sp.getInt("sex", 0);
        updateInfo = sp.getBoolean("updateInfo", false);
        mLastLauchTimes = sp.getLong("lastLaunchTime", 0);
        enterAppCount = sp.getInt("enterAppCount", 0);
        lastCheckNotificationPermissionTime = sp.getInt("lastCheckNotificationPermissionTime", 0);
        age = sp.getInt("age", 0);
        // -1 when nothing was saved: auto greeting was never set.
        autoGreet = sp.getInt("autoGreet", -1);
        // Effects default to on when nothing was saved.
        isSocialLiveEffectOpen = sp.getBoolean("isSocialLiveEffectOpen", true);
    }

    public int getAge() {
        return age;
    }

    public void updateAutoGreet(int autoGreet) {
        this.autoGreet = autoGreet;
        prefs().edit().putInt("autoGreet", autoGreet).apply();
    }

    /**
     * Only sex 2 is female; 0, never loaded, counts as not female.
     */
    public boolean isFemale() {
        return sex == 2;
    }

    /** The arrangement of the friends page's entry cards (0 none, 1-4; HomeTopFragment). */
    public int cardMenuType = 2;
    /** Live is hidden for this user: the live card opens the dynamics instead. */
    public boolean hideLive;
    /**
     * Not saved; false until set.
     */
    public boolean hideVideoMatch;

    public boolean isHideLive() {
        return hideLive;
    }

    public boolean hideVideoMatch() {
        return hideVideoMatch;
    }

    /** 长时间未登录，需要提示清理缓存 */
    public boolean isNeedShowClean() {
        // Read from prefs on every call, not kept in a field.
        return prefs().getBoolean("needShowClean", false);
    }

    public void updateNeedShowClean(boolean show) {
        prefs().edit().putBoolean("needShowClean", show).apply();
    }

    public void updateEnterAppCount(int count) {
        enterAppCount = count;
        prefs().edit().putInt("enterAppCount", count).apply();
    }

    public void updateLastCheckNotificationPermissionTime(int seconds) {
        lastCheckNotificationPermissionTime = seconds;
        prefs().edit().putInt("lastCheckNotificationPermissionTime", seconds).apply();
    }

    /**
     * 保存服务端返回的我的信息（/mf/user/getMyInfo）
     */
    public synchronized void update(JsonObject info) {
        // id, nickname, headPic, sex and updateInfo are required: a missing key throws
        // NullPointerException.
        id = info.get("id").getAsString();
        // A missing fid becomes empty, as init gives when none was saved.
        fid = info.has("fid") ? info.get("fid").getAsString() : "";
        // When missing, the current flag stays, as last set or loaded.
        hideFamilyNotify = info.has("hideFamilyNotify") ? info.get("hideFamilyNotify").getAsInt() : hideFamilyNotify;
        nickname = info.get("nickname").getAsString();
        headPic = info.get("headPic").getAsString();
        sex = info.get("sex").getAsInt();
        updateInfo = info.get("updateInfo").getAsBoolean();
        isFirstLogin = info.has("isFirstLogin") && info.get("isFirstLogin").getAsBoolean();
        ryToken = info.has("ryToken") ? info.get("ryToken").getAsString() : null;
        // Without beautyId, the user id is used for it.
        beautyId = info.has("beautyId") ? info.get("beautyId").getAsString() : id;
        newMessageNum = info.has("newMessageNum") ? info.get("newMessageNum").getAsInt() : 0;
        needPic = info.has("needPic") && info.get("needPic").getAsBoolean();
        notifyCheckout = info.has("notifyCheckout") ? info.get("notifyCheckout").getAsInt() : 0;
        daySign = info.has("daySign") && info.get("daySign").getAsBoolean();
        age = info.has("age") ? info.get("age").getAsInt() : 0;
        // A missing autoGreet resets to -1, never set, not to the old value.
        autoGreet = info.has("autoGreet") ? info.get("autoGreet").getAsInt() : -1;
        // A new list each time, so a list a caller already holds is not changed.
        baseInfo = new ArrayList<>();
        if (info.has("baseInfo")) {
            for (com.google.gson.JsonElement item : info.getAsJsonArray("baseInfo")) {
                baseInfo.add(item.getAsString());
            }
        }
        // Only these fields are saved. hideFamilyNotify, ryToken and the rest stay in memory, and
        // init would reload the last saved hideFamilyNotify.
        prefs().edit().putString("id", id).putString("fid", fid).putString("nickname", nickname)
                .putString("headPic", headPic).putInt("sex", sex).putBoolean("updateInfo", updateInfo)
                .putInt("age", age).putInt("autoGreet", autoGreet).apply();
    }

    /** 同 updateAutoGreet：true 开启（1），false 关闭（0） */
    public void updateAutoPickupSwitch(boolean open) {
        updateAutoGreet(open ? 1 : 0);
    }

    /** Whether effects are on in social live rooms (saved). */
    public boolean isSocialLiveEffectOpen = true;

    public void updateIsSocialLiveEffectOpen(boolean open) {
        isSocialLiveEffectOpen = open;
        prefs().edit().putBoolean("isSocialLiveEffectOpen", open).apply();
    }

    public void updateUserId(String uid) {
        id = uid;
        prefs().edit().putString("id", uid).apply();
    }

    public void updateLaunchTime(long seconds) {
        // Stored as a long under lastLaunchTime, the key init reads back.
        mLastLauchTimes = seconds;
        prefs().edit().putLong("lastLaunchTime", seconds).apply();
    }

    /**
     * 清除上一个用户的信息
     */
    public static synchronized void logout() {
        prefs().edit().clear().apply();
        // Resets only the fields init reads; ryToken, beautyId, vipLevel and other unsaved fields
        // keep the previous user's values.
        INSTANCE.init(AppContextUtil.getContext());
    }

    private static SharedPreferences prefs() {
        // Looked up on every call; Android hands back the same SharedPreferences object for the
        // same name.
        return AppContextUtil.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /** The user's VIP level and chat bubble id (0: none). */
    public int vipLevel;
    /**
     * mbId 3 is LocalBean.mbList entry 2.
     */
    public int mbId;
    public String mobile;
    /** 2: the female user passed the real-person check. */
    public int isTPAuth;
    /** Whether the female review let the user in; null when not reviewed. */
    public Boolean femaleAuditDoor;
    /** Whether the user has an avatar. */
    public boolean hasPic;

    /** End of the user's new-user welfare, in epoch seconds (0: none or claimed); set from /liveWelfare/newUser. */
    public long beginnerDeadline;
    /** The first-recharge offer shown in the live room's welfare entries; null when there is none. */
    public FirstRechargeInfo encourageFirstRechargeInfo;

    /** A first-recharge offer: its entry image (imagePrefix + portalImageName) and its page. */
    public static class FirstRechargeInfo {
        public boolean isShow;
        public String imagePrefix;
        public String portalImageName;
        public String url;
    }
}
