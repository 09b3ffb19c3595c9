package com.zenlemex.login.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import java.io.File;

import tv.zenlemex.core.util.UrlFileNameUtil;

/**
 * 交友业务配置：服务端下发（/mf/business/config），保存在本地（mf_config）
 */
public final class MFConfig {

    /**
     * Eager singleton. init must run before update or getLocalBaseInfoFile, since both use sp or
     * context, which stay null until then.
     */
    private static final MFConfig INSTANCE = new MFConfig();

    private Context context;
    private SharedPreferences sp;

    /** 腾讯 IM 登录签名 */
    public String userSig;
    /** 基础资料选项文件的下载地址 */
    public String baseInfo;
    /** 防诈骗说明页 */
    public String treatH5;
    /** 显示防诈骗提示 */
    public boolean showTreatToast;
    /** 交换名片后的提示 */
    public String connectNotice;
    /** 亲密值达到此值的会话列入亲密列表 */
    public int intimacySet;
    /** 会话列表顶部显示聊天广场 / 家族广场 */
    public boolean chatOfMsgList;
    public boolean familyOfMsgList;
    /** The tabs of the friends page (chat tab), in order; from the last config received. */
    public java.util.List<BusinessTab> businessTabs = new java.util.ArrayList<>();
    /** The tabs of the video-date page (id and name as businessTabs), and whether its one-minute reward shows. */
    public java.util.List<BusinessTab> datingTabs = new java.util.ArrayList<>();
    public boolean vdReward;

    /** One tab of the friends page: its list type id, title and the text shown when empty. */
    public static class BusinessTab {
        /**
         * Gson fills these by field name, so renaming a field changes the JSON key it reads.
         */
        public int id;
        public String name;
        public String desc;
    }

    public static MFConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Restores only the eight values that update saves. The tab lists, vdReward, rp* and later
     * fields keep their defaults until the next update.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        sp = context.getSharedPreferences("mf_config", Context.MODE_PRIVATE);
        userSig = sp.getString("userSig", "");
        baseInfo = sp.getString("baseInfo", "");
        treatH5 = sp.getString("treatH5", "");
        showTreatToast = sp.getBoolean("showTreatToast", false);
        intimacySet = sp.getInt("intimacySet", 0);
        connectNotice = sp.getString("connectNotice", "");
        chatOfMsgList = sp.getBoolean("chatOfMsgList", false);
        familyOfMsgList = sp.getBoolean("familyOfMsgList", false);
    }

    /**
     * 保存服务端下发的配置
     */
    public synchronized void update(JsonObject config) {
        // A missing or JSON-null key clears a string to "" rather than keeping the old value.
        userSig = string(config, "userSig");
        baseInfo = string(config, "baseInfo");
        treatH5 = string(config, "treatH5");
        // A missing boolean becomes false and a missing intimacySet becomes 0; earlier values are
        // not kept.
        showTreatToast = config.has("showTreatToast") && config.get("showTreatToast").getAsBoolean();
        intimacySet = config.has("intimacySet") ? config.get("intimacySet").getAsInt() : 0;
        connectNotice = string(config, "connectNotice");
        chatOfMsgList = config.has("chatOfMsgList") && config.get("chatOfMsgList").getAsBoolean();
        familyOfMsgList = config.has("familyOfMsgList") && config.get("familyOfMsgList").getAsBoolean();
        vdReward = config.has("vdReward") && config.get("vdReward").getAsBoolean();
        // Unlike the fields above, a missing rp* key keeps the current value (defaults 100, 1,
        // 100).
        rpCoin = config.has("rpCoin") ? config.get("rpCoin").getAsLong() : rpCoin;
        rpMin = config.has("rpMin") ? config.get("rpMin").getAsInt() : rpMin;
        rpMax = config.has("rpMax") ? config.get("rpMax").getAsInt() : rpMax;
        // A tab list is replaced only when its key holds an array; otherwise the previous list
        // stays.
        if (config.has("datingTabs") && config.get("datingTabs").isJsonArray()) {
            datingTabs = new com.google.gson.Gson().fromJson(config.get("datingTabs"),
                    new com.google.gson.reflect.TypeToken<java.util.List<BusinessTab>>() { }.getType());
        }
        if (config.has("businessTabs") && config.get("businessTabs").isJsonArray()) {
            businessTabs = new com.google.gson.Gson().fromJson(config.get("businessTabs"),
                    new com.google.gson.reflect.TypeToken<java.util.List<BusinessTab>>() { }.getType());
        }
        // The fields are updated in memory first. apply writes to disk asynchronously, and only
        // these eight values are persisted.
        sp.edit().putBoolean("chatOfMsgList", chatOfMsgList).putBoolean("familyOfMsgList", familyOfMsgList).apply();
        sp.edit().putInt("intimacySet", intimacySet).putString("connectNotice", connectNotice).putString("userSig", userSig).putString("baseInfo", baseInfo)
                .putString("treatH5", treatH5).putBoolean("showTreatToast", showTreatToast).apply();
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /**
     * 下载到本地的基础资料选项文件
     */
    public File getLocalBaseInfoFile() {
        // getExternalFilesDir may return null when shared storage is unavailable; File(null, name)
        // then yields a bare relative name.
        File dir = context.getExternalFilesDir(null);
        return new File(dir, UrlFileNameUtil.getFileName(baseInfo));
    }

    /** The hint of the private chat's input; empty for the default. */
    public String defaultTxt;
    /** 1: female users must pass the real-person check before chatting. */
    public int doorType;
    /** Whether the chat offers the greeting button. */
    public boolean showSendGreet;
    /** Family-room red packets: the least coins, and the least and most shares. */
    public long rpCoin = 100;
    public int rpMin = 1;
    public int rpMax = 100;
    /** The tips notice shown in a meeting group's room after entry. */
    public String rTips = "";
}
