package com.gj.basemodule.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

/**
 * 应用配置：服务端下发的配置（/app/getConfig）与上次登录的账号，保存在本地（app_config）
 */
public final class AppConfig {

    /**
     * init must run before update or the updateLastLogin* methods, because sp is null until then.
     */
    private static final AppConfig INSTANCE = new AppConfig();
    private SharedPreferences sp;

    /** 协议类型：1 需要用户勾选同意 */
    public int agreementType;
    /** 审核模式 */
    public boolean checkMode;
    /** 显示动态页 */
    public boolean showDynamic;

    /** 2 hides the banner row of the home recommend lists. */
    public int showBanner;
    /** 登录页背景：动画、图片、视频与视频首帧 */
    public String wpAnimation;
    public String wallPaper;
    public String wpVideo;
    public String wpVideoFrame;
    public String wpVideoMd5;

    /** Where user-model images (fans medals) are served from; a medal's name is appended. */
    public String usermodel_base = "";

    /** 上次登录的方式，-1 为没有 */
    public int lastLoginUserPlatform = -1;
    /**
     * "" after init when nothing was saved, null before init.
     */
    public String lastLoginName;
    public String lastLoginSecret;
    public String lastLoginUserNickname;
    public String lastLoginUserAvatar;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Reloads every saved field from disk, replacing the values held in memory. Synchronized with
     * update, so the two never interleave.
     */
    public synchronized void init(Context context) {
        sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        agreementType = sp.getInt("agreementType", 0);
        checkMode = sp.getBoolean("checkMode", false);
        showDynamic = sp.getBoolean("showDynamic", false);
        wpAnimation = sp.getString("wpAnimation", "");
        wallPaper = sp.getString("wallPaper", "");
        wpVideo = sp.getString("wpVideo", "");
        wpVideoFrame = sp.getString("wpVideoFrame", "");
        wpVideoMd5 = sp.getString("wpVideoMd5", "");
        lastLoginUserPlatform = sp.getInt("lastLoginUserPlatform", -1);
        lastLoginName = sp.getString("lastLoginName", "");
        lastLoginSecret = sp.getString("lastLoginSecret", "");
        lastLoginUserNickname = sp.getString("lastLoginUserNickname", "");
        lastLoginUserAvatar = sp.getString("lastLoginUserAvatar", "");
    }

    /** The web page of the make-money guide (female users); none: the guide is not shown. */
    public String datingHandbookUrl;

    public String getDatingHandbookUrl() {
        return datingHandbookUrl;
    }

    public boolean isCheckMode() {
        return checkMode;
    }

    public boolean showDynamicModel() {
        return showDynamic;
    }

    /**
     * 保存服务端下发的配置
     */
    public synchronized void update(JsonObject config) {
        // A key missing from the config resets its field to the default (0, false or ""). It does
        // not keep the earlier value.
        agreementType = config.has("agreementType") ? config.get("agreementType").getAsInt() : 0;
        checkMode = config.has("checkMode") && config.get("checkMode").getAsBoolean();
        showDynamic = config.has("showDynamic") && config.get("showDynamic").getAsBoolean();
        wpAnimation = string(config, "wpAnimation");
        wallPaper = string(config, "wallPaper");
        wpVideo = string(config, "wpVideo");
        wpVideoFrame = string(config, "wpVideoFrame");
        wpVideoMd5 = string(config, "wpVideoMd5");
        // All values go in one edit, so they are saved together.
        sp.edit().putInt("agreementType", agreementType).putBoolean("checkMode", checkMode).putBoolean("showDynamic", showDynamic)
                .putString("wpAnimation", wpAnimation).putString("wallPaper", wallPaper)
                .putString("wpVideo", wpVideo).putString("wpVideoFrame", wpVideoFrame)
                .putString("wpVideoMd5", wpVideoMd5).apply();
    }

    /**
     * A missing key or a JSON null gives "".
     */
    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /**
     * -1 means no last login.
     */
    public void updateLastLoginUserPlatform(int platform) {
        lastLoginUserPlatform = platform;
        sp.edit().putInt("lastLoginUserPlatform", platform).apply();
    }

    /**
     * 账号登录（方式 5）保存的账号与登录凭证
     */
    public void updateLastLoginAccount(String name, String secret) {
        lastLoginName = name;
        lastLoginSecret = secret;
        // Account and credential are written in one edit, so they are never saved apart.
        sp.edit().putString("lastLoginName", name).putString("lastLoginSecret", secret).apply();
    }

    public void updateLastLoginUserNickname(String nickname) {
        lastLoginUserNickname = nickname;
        sp.edit().putString("lastLoginUserNickname", nickname).apply();
    }

    public void updateLastLoginUserAvatar(String avatar) {
        lastLoginUserAvatar = avatar;
        sp.edit().putString("lastLoginUserAvatar", avatar).apply();
    }

    /** Built for the Kuaishou channel, where some notices are not shown. */
    public boolean isKsChannel;

    /** The smallest live cover, "width,height" in px. */
    public String headPicSize = "500,500";

    /** The live clarity last chosen on the go-live page (2 standard, 3 high). */
    public int clarityType = 3;

    public void updateClarityType(int type) {
        // The memory value changes even before init. It is only saved once sp exists.
        clarityType = type;
        // sp is null until init. Before that the choice stays in memory.
        if (sp != null) {
            sp.edit().putInt("clarityType", type).apply();
        }
    }

    /** Forgets the last live's push settings (a new live starts from the go-live page's choice). */
    public void removePlayingSetting() {
        // Does nothing before init.
        if (sp != null) {
            sp.edit().remove("playingSetting").apply();
        }
    }

    /** The new-user welfare entry's icon and page in the live room (empty: the built-in ones). */
    public String newUserIcon;
    public String newUserIconJumpUrl;
}
