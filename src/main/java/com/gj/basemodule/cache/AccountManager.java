package com.gj.basemodule.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormedex.calridex.config.DomainConfig;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 账号状态：登录状态与当前使用的服务器域名。切换过的域名会保存，下次启动继续使用
 */
public final class AccountManager {

    /**
     * Volatile, so the double-checked read in getInstance never sees a half-built instance.
     */
    private static volatile AccountManager instance;

    /**
     * The current server host, without scheme. Consts.resetDomain builds the server URLs from it.
     */
    public String domain;
    /**
     * Public fields are only in memory. Use setLoggedIn and the other setters so the value is also
     * saved.
     */
    public boolean isLogin;
    /**
     * Not read from or written to prefs here, so it starts as false in every process.
     */
    public boolean appTerminated;
    /** 青少年模式 */
    public boolean isTeenMode;

    private AccountManager() {
        SharedPreferences sp = prefs();
        // Until switchDomain saves a host, the host from DomainConfig is used.
        domain = sp.getString("domain", DomainConfig.getInstance().domain);
        isLogin = sp.getBoolean("isLogin", false);
        isTeenMode = sp.getBoolean("isTeenMode", false);
    }

    /** Whether the video-call tip on a profile is still to be shown (until it is tapped once). */
    public boolean isShowToast() {
        // Defaults to true, so the tip shows until clearToastTip is called.
        return prefs().getBoolean("showToastTip", true);
    }

    public void clearToastTip() {
        prefs().edit().putBoolean("showToastTip", false).apply();
    }

    public static AccountManager getInstance() {
        // Double-checked locking: only the first callers take the lock.
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public static String getBackupDomain() {
        return DomainConfig.getInstance().backupDomain;
    }

    /**
     * Saves the host only. Call Consts.resetDomain afterwards, or the server URLs keep the old
     * host.
     */
    public void switchDomain(String newDomain) {
        domain = newDomain;
        prefs().edit().putString("domain", newDomain).apply();
    }

    /** The 4-digit password set when teen mode was turned on ("" if none). */
    public String getTeenModePassword() {
        return prefs().getString("teenModePassword", "");
    }

    public void setTeenModePassword(String password) {
        prefs().edit().putString("teenModePassword", password).apply();
    }

    public void setTeenModeEnabled(boolean enabled) {
        // Sets the field and prefs together, so AppLocalConfig.isTeenMode sees the change at once.
        isTeenMode = enabled;
        prefs().edit().putBoolean("isTeenMode", enabled).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        isLogin = loggedIn;
        prefs().edit().putBoolean("isLogin", loggedIn).apply();
    }

    /**
     * All values of this class live in the "account" prefs file.
     */
    private static SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** The cached conversation list ("" after all conversations are deleted). */
    public void setConversationCache(String cache) {
        // A null cache is stored as "", the same as after all conversations are deleted.
        prefs().edit().putString("conversationCache", cache == null ? "" : cache).apply();
    }

    /** Hides or shows the group conversation targetId in the conversation list. */
    public void setConversationHidden(String targetId, boolean hidden) {
        // One key per targetId. A null targetId is stored under "conversationHidden_null".
        prefs().edit().putBoolean("conversationHidden_" + targetId, hidden).apply();
    }

    /** 该用户的家族会话已迁移到腾讯 IM */
    public boolean isFamilyTimSynced(String uid) {
        // False until setFamilyTimSynced(uid) has been called.
        return prefs().getBoolean("familyTimSynced_" + uid, false);
    }

    public void setFamilyTimSynced(String uid) {
        prefs().edit().putBoolean("familyTimSynced_" + uid, true).apply();
    }

    /** 视频速配状态：0 未开始，1 速配中，-1 被切到后台打断 */
    public int getVideoSpeedStatus() {
        return prefs().getInt("videoSpeedStatus", 0);
    }

    public void setVideoSpeedStatus(int status) {
        prefs().edit().putInt("videoSpeedStatus", status).apply();
    }

    /** 视频约会状态：1 已开启，0 已关闭 */
    public int getVideoDateStatus() {
        return prefs().getInt("videoDateStatus", 0);
    }

    public void setVideoDateStatus(int status) {
        prefs().edit().putInt("videoDateStatus", status).apply();
    }

    /** 防诈骗提示已展示 */
    public boolean isPreventFraudShown() {
        return prefs().getBoolean("preventFraudShown", false);
    }

    public void setPreventFraudShown(boolean shown) {
        prefs().edit().putBoolean("preventFraudShown", shown).apply();
    }

    /** 定位权限在此时间（毫秒）之前不再申请 */
    public long getLocationPermissionCoolingTime() {
        // The default 0 means no cooling time, so the permission may be asked at once.
        return prefs().getLong("locationPermissionCoolingTime", 0);
    }

    public void setLocationPermissionCoolingTime(long time) {
        prefs().edit().putLong("locationPermissionCoolingTime", time).apply();
    }

    /** 已经自动打招呼的用户 */
    public void markAutoGreeted(String uid) {
        // The set returned by getStringSet must not be modified, so it is copied before the add.
        // Adding a uid that is already there changes nothing.
        java.util.Set<String> greeted = new java.util.HashSet<>(prefs().getStringSet("autoGreeted", new java.util.HashSet<>()));
        greeted.add(uid);
        prefs().edit().putStringSet("autoGreeted", greeted).apply();
    }

    /** 上次发出的名片内容 */
    public void saveCardContent(String content) {
        prefs().edit().putString("cardContent", content).apply();
    }

    /** How many greetings were sent to uid (auto-greet included). */
    public int getGreetCount(String uid) {
        // 0 for a uid that was never greeted.
        return prefs().getInt("greetCount_" + uid, 0);
    }

    /** The report tip above a private chat shows until it is closed once. */
    public boolean isShowReportTip() {
        // Defaults to true, so the tip shows until setShowReportTip(false) is called.
        return prefs().getBoolean("showReportTip", true);
    }

    public void setShowReportTip(boolean show) {
        prefs().edit().putBoolean("showReportTip", show).apply();
    }

    /** Whether the chat with uid was left in voice input mode. */
    public void setVoiceMode(String uid, boolean voice) {
        prefs().edit().putBoolean("voiceMode_" + uid, voice).apply();
    }

    /** The price tip of the chat with uid was seen. */
    public void markTipMessageRead(String uid) {
        prefs().edit().putBoolean("tipRead_" + uid, true).apply();
    }

    /** The anti-fraud page opened from a private chat's warning. */
    public String fraudWarningUrl;

    public boolean hasShownBanNotice(String uid) {
        // One flag per uid, so each user's notice shows once.
        return prefs().getBoolean("banNotice_" + uid, false);
    }

    public void markBanNoticeShown(String uid) {
        prefs().edit().putBoolean("banNotice_" + uid, true).apply();
    }

    /** This account has opened the family red packet id. */
    public boolean hasReceivedRedPackage(String id) {
        // One flag per packet id. It is kept in prefs, so it survives restarts.
        return prefs().getBoolean("redPackage_" + id, false);
    }

    public void setRedPackageReceived(String id) {
        prefs().edit().putBoolean("redPackage_" + id, true).apply();
    }

    /** The last user chatted with. */
    public void saveUid(String uid) {
        prefs().edit().putString("chatUid", uid).apply();
    }
}
