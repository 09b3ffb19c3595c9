package com.gj.basemodule.common;

/**
 * H5 与上报地址
 */
public final class WebConstants {

    /** 性能与统计上报，相对于 Consts.BASE_STAT_URL_SERVER */
    /** How to appear on the friends page's gift broadcast (?checked=true|false). */
    /** The fans system rules page (the fan rank's question mark). */
    public static final String FANS_SYSTEM = "/dist/fans/index.html";
    /** The new-user welfare page (live room welfare entry). */
    public static final String NEW_USER_WELFARE = "/dist/newUserWelfare/index.html";
    /**
     * The gift broadcast guide. The caller adds ?checked=true|false.
     */
    public static final String WEB_HOW_TO_APPEARS_ON_GIFT_BROADCAST = "/dist/giftBroadcast/index.html";
    /**
     * Relative to BASE_STAT_URL_SERVER, which already ends with "/", so there is no leading slash.
     */
    public static final String REPORT_PFM_INDEX = "report/pfm";

    /** 用户协议 */
    /** Paying to chat with a user (the profile's social-pay page). */
    public static final String URL_SOCIAL_PAY = "/dist/socialPay/index.html";

    /**
     * The user agreement.
     */
    public static final String REGISTER_PROTOCOL = "/dist/agreement/user.html";
    /** 交友隐私政策 */
    public static final String CHAT_PRIVATE = "/dist/agreement/chatPrivacy.html";
    /** 直播隐私政策 */
    public static String LIVE_PRIVATE = "/dist/agreement/livePrivacy.html";
    /** 注册页展示的隐私政策 */
    public static String REGISTER_PRIVATE = LIVE_PRIVATE;

    /** 每日签到 */
    public static final String GET_MAKE_FRIEND_URL = "/dist/makeFriends/daySign.html";
    /** 会员中心 */
    public static final String VIP_CENTER = "/dist/makeFriends/vip.html";
    /** 个性装扮 */
    public static final String PERSONAL_DRESS = "/dist/makeFriends/dress.html";
    /** 充值 */
    public static final String RECHARGE_WEB_URL_FOR_CHAT_NEW = "/dist/makeFriends/recharge.html";
    /** The half-page recharge, shown over the current screen. */
    public static final String RECHARGE_WEB_URL_FOR_CHAT_HALF = "/dist/makeFriends/rechargeHalf.html";
    /** The recharge record. */
    public static final String RECHARGE_RECORD = "/dist/makeFriends/rechargeRecord.html";
    /** The task center. */
    public static final String GET_TASK_CENTER_URL = "/dist/makeFriends/taskCenter.html";
    /** 视频约会说明 */
    public static final String WEB_VIDEO_DATE = "/dist/makeFriends/videoDate.html";

    /**
     * Holds constants only.
     */
    private WebConstants() {
    }

    /**
     * H5 页面的完整地址
     */
    public static String getFullWebMDomain(String path) {
        // Plain concatenation. BASE_M_URL_SERVER has no trailing slash, so path must start with
        // "/". VIP_CENTER gives the base followed by "/dist/makeFriends/vip.html".
        return Consts.BASE_M_URL_SERVER + path;
    }

    /** 直播协议 */
    public static final String LIVE_PROTOCAL_WEB_URL = "/dist/agreement/live.html";

    /**
     * The recharge list page. Build its full address with getFullWebMDomain.
     */
    public static final String GET_RECHARGE_LIST_URL = "/dist/makeFriends/rechargeList.html";
}
