/*
 * Holds the app's server endpoint paths and a few result-code strings as static fields, plus two
 * helpers that turn them into absolute addresses. toServerUrl prefixes a relative path with
 * Consts.BASE_URL_SERVER, while toMobileUrl takes a full URL, keeps only its path and re-roots it
 * on Consts.BASE_M_URL_SERVER for the H5 pages. Other classes read these fields directly:
 * SmsCookieInterceptor matches request paths against getMobileRegisterVCode, and StatReporter
 * builds its upload address from reportUserInfo. Many fields are not final, so their values can be
 * reassigned while the app runs.
 */
package com.gj.basemodule.api;

import com.gj.basemodule.R;
import com.gj.basemodule.common.Consts;

import okhttp3.HttpUrl;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 接口地址
 */

public class ApiUrls {

    /**
     * 获取H5地址
     */
    public static String toMobileUrl(String api) {
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL, so
        // a bare path such as "/room/getRooms" fails here; callers must pass a full URL, for
        // example one built by toServerUrl.
        HttpUrl httpUrl = HttpUrl.parse(api);
        if (httpUrl == null) {
            // On a parse failure the user sees the server_error toast and the caller gets null, so
            // every caller has to check for null before using the result.
            AppContextUtil.showToast(R.string.server_error);
            return null;
        }
        String url = httpUrl.encodedPath();
        // The mobile base and the path are joined as they are, with no slash added or removed, so
        // the example above becomes BASE_M_URL_SERVER + "/a/b".
        StringBuilder sb = new StringBuilder(Consts.BASE_M_URL_SERVER);
        sb.append(url);
        return sb.toString();
    }

    /**
     * 获取服务端的地址
     */
    public static  String toServerUrl(String api) {
        // Plain concatenation, so api is expected to start with "/". A null api gives the base
        // followed by the text "null", because Java string concatenation turns null into "null".
        return Consts.BASE_URL_SERVER + api;
    }

    /**
     * 首页直播列表
     */
    public static String getRoomsUrl = "/room/getRooms";

    /**
     * 推荐关注源
     */
    public static String getAttRecUrl = "/room/getAttRec";

    /**
     * PKRank
     */
    public static String pkRankUrl = "/pk/pkRank";

    /**
     * 获取标签主播列表
     */
    public static String getRoomsByTagUrl = "/room/getRoomsByTag";

    /**
     * 获取根据定位主播列表
     */
    public static String getRoomsByLocationUrl = "/room/getRoomsByLocation";

    /**
     * 请求最新版本更新信息
     */
    public static String latestVersionUrl = "/app/getLastestVersion/platform/android";

    /**
     * 获取我的信息
     */
    public static String getMyInfoUrl = "/mf/user/getMyInfo";

    /**
     * 登录
     */
    public static String loginUrl = "/user/login";

    /**
     * 短信登录
     */
    public static String smsLoginUrl = "/user/smsLogin";

    /**
     * qq登陆的地址
     */
    public static  String qqLoginUrl = "/user/QQLogin";

    /**
     * 微信登陆的地址
     */
    public static  String wxLoginUrl = "/user/WxLogin";

    /**
     * 微博登陆的地址
     */
    public static  String weiboLoginUrl = "/user/weiboLogin";

    /**
     * 极光登陆的地址
     */
    public static  String jiguangLoginUrl = "/user/jiguangMobileLogin";

    /**
     * 获取活动相关列表
     */
    public static String focusActivityUrl = "/index/focusActivity";

    /**
     * 请求直播间地址
     */
    public static String requestLiveAddressUrl = "/room/requestLiveAddress";

    /**
     * 微信支付
     */
    public static String wxPayUrl = "/recharge/wxpay";

    /**
     * 微信支付-聊天界面
     */
    public static String wxPaySocialUrl = "/recharge/wxpaySocial";

    /**
     * QQ钱包支付
     */
    public static String qqWalletPayUrl = "/recharge/qqWalletPay";

    /**
     * 支付宝支付
     */
    public static String alipayAppUrl = "/recharge/alipayApp";

    /**
     * 支付宝支付-聊天界面
     */
    public static String alipayAppSocialUrl = "/recharge/alipayAppSocial";

    /**
     * 银生宝支付
     */
    public static String yunzhiAppUrl = "/recharge/yunzhiApp";


    /**
     * Recharge list on the general route; unlike most fields here it is final and cannot be
     * reassigned.
     */
    public static final String getRechargeList = "/recharge/getList";

    /**
     * Same recharge list on the /mf-prefixed route, used alongside the other /mf/recharge
     * endpoints such as checkMfRecharge.
     */
    public static final String getMfRechargeList = "/mf/recharge/getList";
    /**
     * 创建充值订单
     */
    public static final String createRechargeOrder = "/recharge/createOrder";

    /**
     * 获取银联支付参数
     */
    public static final String getUnionPayParam = "/recharge/getUnionPayParam";

    /**
     * 分享举报
     */
    public static String shareReportUrl = "/App/shareReport";

    /**
     * 获取配置
     */
    public static String getAppConfigUrl = "/app/getConfig";

    /**
     * 获取等级配置信息
     */
    public static String getLevelConfigUrl = "/app/getLevelConfig";

    /**
     * 获取勋章配置信息
     */
    public static String getMedalsConfigUrl = "/app/getMedalsConfig";

    /**
     * 搜索房间地址
     */
    public static String searchRoomsUrl = "/room/searchRooms";

    /**
     * 获取消息列表地址
     */
    public static String getMessageListUrl = "/IM/getMessageList";

    /**
     * 获取个人信息地址
     */
    public static String getUserInfoUrl = "/user/getUserInfo";

    /**
     * 绑定微信地址
     */
    public static String wxBindUrl = "/User/wxBind";

    /**
     * 土豪榜
     */
    public static String getRoomRankListUrl = "/room/getRoomRankList";

    /**
     * 上报设备ID信息给服务器
     */
    public static String reportDeviceIdUrl = "/app/reportDeviceId";

    /**
     * 上报TD的设备信息给服务器
     */
    public static String reportTdDeviceInfoUrl = "/app/reportTdDeviceInfo";

    /**
     * 获取黑名单列表
     */
    public static String getMyBlackListUrl = "/IM/getMyBlackList";

    /**
     * 获取个人信息
     */
    public static String getMessageUserInfoUrl = "/IM/getMessageUserInfo";

    /**
     * 房间管理员列表
     */
    public static String getAdminsUrl = "/room/getAdmins";

    /**
     * 解除管理员
     */
    public static String unsetAdminUrl = "/room/unsetAdmin";


    /**
     * 设置管理员
     */
    public static String setAdminUrl = "/room/setAdmin";

    /**
     * 上报jpush ID
     */
    public static String reportJPushIdUrl = "/app/reportJPushRegisterationId";

    /**
     * 获取主播推荐列表
     */
    public static String getAttentionRecModsUrl = "/room/getAttentionRecMods";

    /**
     * 批量关注
     */
    public static String attentionMultiUrl = "/user/attentionMulti";

    /**
     * 退出登录
     */
    public static String logoutUrl = "/user/logout";

    /**
     * 更新用户信息
     */
    public static String updateInfoUrl = "/user/updateInfo";

    /**
     * 获取直播间信息
     */
    public static String getRoomInfoUrl = "/room/getInfo";

    /**
     * 获取视频直播间信息
     */
    public static String getRoomV5InfoUrl = "/roomV5/getInfo";

    /**
     * 获取视频直播间额外信息
     */
    public static String getRoomV5ExtraInfoUrl = "/roomV5/getExtraInfo";

    /**
     * 获取直播间道具
     */
    public static String getRoomWeaponsUrl = "/roomV5/getWeapons";

    /**
     * 获取直播间礼物列表
     */
    public static String getRoomGiftsUrl = "/roomV5/getGifts";

    /**
     * 获取直播间Activities
     */
    public static String getRoomActivitiesUrl = "/roomV5/getActivities";

    /**
     * 获取直播间config
     */
    public static String getRoomConfigUrl = "/roomV5/getConfig";

    /**
     * 更新公告
     */
    public static String updateAnnouncementUrl = "/room/updateAnnouncement";

    /**
     * 主播是否可以开播
     */
    public static String roomCanLiveUrl = "/room/canILive";

    /**
     * 获取个播标签
     */
    public static String roomTitlesUrl = "/room/titles";

    /**
     * 关注地址
     */
    public static String attentionUrl = "/user/attention";

    /**
     * 取消关注地址
     */
    public static String removeAttentionUrl = "/user/removeAttention";

    /**
     * 用户被举报上报地址
     */
    public static String userReportUrl = "/App/userReport";

    /**
     * 举报动态上报地址
     */
    public static String reportMomentUrl = "/moment/report";

    /**
     * 举报动态评论上报地址
     */
    public static String reportMomentReplyUrl = "/momentReply/report";

    /**
     * 举报心情上报地址
     */
    public static String reportMfMomentUrl = "/mf/moment/report";

    /**
     * 举报心情评论上报地址
     */
    public static String reportMfMomentReplyUrl = "/mf/momentReply/report";

    /**
     * 等级排行榜
     */
    public static String userRankListUrl = "/user/rankList";

    /**
     * 礼物榜单
     */
    public static String mfGiftRankUrl = "/mf/rank/giftRank";

    /**
     * 聊天室排行榜
     */
    public static String chatRoomRankUrl = "/mf/chatRoom/rank";

    /**
     * M语音排行榜
     */
    public static String audioRankListUrl = "/socialRoomAudio/rankList";

    /**
     * 获取等级排行榜
     */
    public static String getLevelRankUrl = "/user/getLevelRank";

    /**
     * 获取关注的主播列表
     */
    public static String getUserAttentionsUrl = "/user/getUserAttentions";

    /**
     * 获取用户粉丝列表
     */
    public static String getUserFansUrl = "/user/getUserFans";

    /**
     * 获取美颜配置
     */
    public static final String indexSenseTime = "/index/senseTime";

    /**
     * 美颜配置
     */
    public static final String effectSenseTime = "/effect/senseTime";

    /**
     * 用户信息上报
     */
    public static final String reportUserInfo = "user/reportUserInfo";

    /**
     * effectBoss
     */
    public static final String effectBoss = "/effect/boss";

    /**
     * 发送问候消息
     */
    public static final String sendGreetMsg = "/iM/sendGreetMsg";

    /**
     * 获取直播间在线用户
     */
    public static final String getRoomOnlineUsers = "/room/getOnlineUsers";

    /**
     * 获取语音房间在线用户
     */
    public static final String getAudioOnlineUsers = "/socialRoomAudio/getOnlineUsers";

    /**
     * 上下滑动切换直播间
     */
    public static final String roomSlideUpOrDown = "/room/slideUpOrDown";

    /**
     * 处理粉丝勋章等级
     */
    public static String dealFansMedal = "/fans/dealMedal";

    /**
     * 关注主播直播提醒
     */
    public static String fansRemind = "/fans/remind";

    /**
     * 设置粉丝勋章
     */
    public static String setFansMedal = "/fans/setMedal";

    /**
     * 获取粉丝勋章背景
     */
    public static String fansMedalBg = "/fans/fansMedalBg";

    /**
     * 获取粉丝团的列表
     */
    public static  String fansList = "/fans/list";

    /**
     * 获取房间礼物的数据
     */
    public static String getSendedFansGiftInfo = "/room/GetSendedFansGiftInfo";

    /**
     * 获取直播间额外数据
     */
    public static String getRoomExtraInfo = "/room/getExtraInfo";

    /**
     * 打开宝箱
     */
    public static String openRoomBox = "/room/openBox";

    /**
     * 直播间广播
     */
    public static String roomBroadcast = "/room/broadcast";

    /**
     * 获取语音配置
     */
    public static String getChatConfig = "/chat/getConfig";

    /**
     * 编辑语音首页信息
     */
    public static String editChatInfo = "/chat/editInfo";

    /**
     * 语音匹配
     */
    public static String chatRandMatch = "/chat/randMatch";

    /**
     * 语音搜索
     */
    public static String chatLookingFor = "/chat/lookingFor";

    /**
     * 语音聊天首页
     */
    public static String chatList = "/chat/list";

    /**
     * 反馈
     */
    public static String appFeedback = "/app/feedback";

    /**
     * 华为登录
     */
    public static String huaweiLogin = "/user/huaweiLogin";

    /**
     * 获取审核直播间
     */
    public static String verifyRooms = "/verify/getRooms";

    /**
     * 注册陌缘
     */
    public static String registerMfUser = "/mf/user/register";

    /**
     * 获取陌缘用户信息
     */
    public static String getMfUserInfo = "/mf/user/getMyInfo";

    /**
     * 获取相亲配置
     */
    public static String getMfDatingConfig = "/mf/dating/getConfig";

    /**
     * 更新用户信息
     */
    public static String updateMfUserInfo = "/mf/user/updateInfo";

    /**
     * 用户搜索信息
     */
    public static final String searchMfUser = "/mf/user/search";

    /**
     * 业务问候
     */
    public static String mfBusinessGreet = "/mf/business/greet";

    /**
     * 私密进场开关
     */
    public static String lowkeyEnterSwitch = "/user/lowkeyEnterSwitch";

    /**
     * 发送消息
     */
    public static String sendPrivateMsg = "/IM/SendPrivateMsg";

    /**
     * 获取自动问候语
     */
    public static String getAutoGreetContent = "/mf/greet/getAutoGreetContent";

    /**
     * 添加别名
     */
    public static String addMfRemark = "/mf/user/addRemark";

    /**
     * 获取背包数据
     */
    public static String getPackageInfo = "/userPackage/getPackageInfo";

    /**
     * 绑定手机号
     */
    public static String mobileBind = "/user/mobileBind";

    /**
     * 上报手机号
     */
    public static String recordMobile = "/user/recordMobile";

    /**
     * 绑定手机获取验证码
     */
    public static String getMobileBindVCode = "/user/getMobileBindVCode";

    /**
     * 手机号注册
     */
    public static  String mobileRegister = "/user/mobileRegister";

    /**
     * 注册获取手机号验证码
     */
    public static  String getMobileRegisterVCode = "/user/getMobileRegisterVCode2";

    /**
     * 发送登录短信
     */
    public static  String sendLoginSms = "/user/sendLoginSms";

    /**
     * 获取当前房间的统领人数
     */
    public static String getModeratorGuards = "/guard/getModeratorGuards";

    /**
     * 获取支付宝授权信息
     */
    public static String alipayUserAuthConf = "/user/alipayUserAuthConf";

    /**
     * 支付宝授权
     */
    public static String alipayUserAuth = "/user/alipayUserAuth";

    /**
     * 获取直播间用户信息
     */
    public static String getRoomUserInfo = "/room/getUserInfo";

    /**
     * 获取用户的名次
     */
    public static String getHotRankInfo = "/room/getHotRankInfo";

    /**
     * 获取房间推荐
     */
    public static String getRoomRecommend = "/room/getRecommend";

    /**
     * 获取守护礼物
     */
    public static String getGuardGifts = "/room/getGuardGifts";

    /**
     * app 启动初始化配置接口
     */
    public static String appInit = "/app/init";

    /**
     * 相册图片序号重新排序
     */
    public static String resortGalleryPic = "/gallery/resortPic";

    /**
     * 删除相册图片
     */
    public static String deleteGalleryPic = "/gallery/deletePic";

    /**
     * 上传图片到相册
     */
    public static  String uploadGallery = "/gallery/upload";

    /**
     * 获取房间内麦位的个人相册
     */
    public static String getGalleryByUid = "/gallery/getGalleryByUid";

    /**
     * 邀请用户开私密
     */
    public static String privateRoomInvite = "/privateRoom/invite";

    /**
     * 获取手机验证码
     */
    public static  String getVCode = "/vcode/getCode";

    /**
     * 校验手机验证码
     */
    public static  String verifyVCode = "/vcode/verifyCode";

    /**
     * 上报位置
     */
    public static String userPosition = "/user/position";

    /**
     * 获取用户额外信息
     */
    public static final String getUserExtraInfo = "/user/getUserExtraInfo";

    /**
     * 获取KA 充值配置
     */
    public static String checkMfRecharge = "/mf/recharge/check";

    /**
     * 语音卡提交顺序
     */
    public static String sortAudioGallery = "/audioGallery/sort";

    /**
     * 删除语音卡
     */
    public static String deleteAudioGallery = "/audioGallery/delete";

    /**
     * 上传语音卡
     */
    public static String uploadAudioGallery = "/audioGallery/upload";

    /**
     * 更新语音广场配置
     */
    public static String updateAudioPlazaInfo = "/audioPlaza/updateInfo";

    /**
     * uploadMfAuthPic
     */
    public static String uploadMfAuthPic = "/mf/user/uploadAuthPic";

    /**
     * 领取打赏金额活动奖励
     */
    public static String getMfRewards = "/mf/reward/getRewards";

    /**
     * 购买入口
     */
    public static String goMfRewards = "/mf/reward/goRewards";

    /**
     * 发送锁屏短信
     */
    public static  String sendLockSms = "/user/sendLockSms";

    /**
     * 锁屏登录
     */
    public static  String lockAccount = "/user/lockAccount";

    /**
     * 获取陌缘首页活动互动区信息
     */
    public static String getMfIndexConfig = "/mf/index/getConfig";

    /**
     * getMfReceivedGiftList
     */
    public static String getMfReceivedGiftList = "/mf/user/getReceivedGifts";

    /**
     * getMfReceivedGifts
     */
    public static final String getMfReceivedGifts = "/mf/user/getReceivedGifts";

    /**
     * getMfStatistics
     */
    public static String getMfStatistics = "/mf/user/statistics";

    /**
     * getMfExtraInfo
     */
    public static String getMfExtraInfo = "/mf/user/extraInfo";

    /**
     * Short route "/user/extraInfo", distinct from getUserExtraInfo ("/user/getUserExtraInfo"); it
     * is the non-/mf counterpart of getMfExtraInfo.
     */
    public static String getUserExtraInfoShort = "/user/extraInfo";

    /**
     * saveMfBaseInfo
     */
    public static String saveMfBaseInfo = "/mf/user/saveBaseInfo";

    /**
     * updateRoomWhisper
     */
    public static String updateRoomWhisper = "/roomV5/updateWhisper";

    /**
     * 注销
     */
    public static String logOff = "/user/logOff";

    /**
     * 青少年房间列表
     */
    public static String youthRooms = "/room/youthRooms";

    /**
     * 拨号信息
     */
    public static String getMfRequestCall = "/mf/call/getRequestCall";

    /**
     * 陌缘动态保存
     */
    public static String saveMfMoment = "/mf/moment/save";

    /**
     * 陌缘动态发布
     */
    public static String publishMfMoment = "/mf/moment/publish";

    /**
     * 我要匹配
     */
    public static String mfMyLove = "/mf/match/myLove";

    /**
     * 单向匹配
     */
    public static String mfLove = "/mf/match/love";

    /**
     * 多项匹配
     */
    public static String mfMultiLove = "/mf/match/multiLove";

    /**
     * 匹配用户列表(M陌缘首页接口)
     */
    public static String mfMatchList = "/mf/match/list";

    /**
     * 业务用户列表
     */
    public static  String mfBusinessList = "/mf/business/list";

    /**
     * 相亲用户列表
     */
    public static  String mfDatingList = "/mf/dating/list";

    /**
     * 用户相册列表
     */
    public static String mfDatingGallery = "/mf/dating/gallery";

    /**
     * 相亲资料
     */
    public static String mfDatingInfo = "/mf/dating/info";

    /**
     * 是否开启陌缘问候
     */
    public static String mfAutoGreetAuth = "/mf/business/autoGreetAuth";


    /**
     * 红娘是否开启相亲功能
     */
    public static String mfDatingSwitch = "/mf/dating/switch";

    /**
     * 领取红娘测试红包
     */
    public static String mfReceiveRedPacket = "/mf/business/receiveRedPacket";

    /**
     * 红娘根据心动值随机推荐
     */
    public static String mfHeartRecommend = "/mf/business/heartRecommend";

    /**
     * 红娘根据被问候次数随机推荐
     */
    public static String mfGreetRecommend = "/mf/business/greetRecommend";

    /**
     * 发送礼物
     */
    public static String mfBusinessSendGift = "/mf/business/sendGift";

    /**
     * 聊天室送礼
     */
    public static String chatRoomSendGift = "/mf/chatRoom/sendGift";

    /**
     * 炸弹接口
     */
    public static final String chatRoomSendAnimation = "/mf/chatRoom/sendAnimation";

    /**
     * 聊天室发送红包
     */
    public static String chatRoomSendRedPackage = "/mf/chatRoom/sendRedPackage";

    /**
     * 打开红包
     */
    public static String chatRoomOpenRedPackage = "/mf/chatRoom/openRedPackage";

    /**
     * 聊天信息
     */
    public static String getMfChatInfo = "/mf/user/getChatInfo";

    /**
     * 礼物列表
     */
    public static String mfBusinessGiftList = "/mf/business/giftList";

    /**
     * 聊天室礼物列表
     */
    public static String chatRoomGiftList = "/mf/chatRoom/giftList";

    /**
     * 获取用户指定属性
     */
    public static String getMfInfoColumn = "/mf/user/getInfoColumn";

    /**
     * 业务相关配置
     */
    public static String mfBusinessConfig = "/mf/business/config";

    /**
     * 获取最近礼物
     */
    public static String getMfLastGift = "/mf/index/getLastGift";

    /**
     * 编辑用户信息
     */
    public static String editMfInfo = "/mf/user/editInfo";


    /**
     * 获取红娘与当前用户关系
     */
    public static String getMfRelation = "/mf/user/getRelation";

    /**
     * 微信支付
     */
    public static String wxPayMfUrl = "/mf/recharge/wxpayMf";

    /**
     * 支付宝支付
     */
    public static String alipayAppMfUrl = "/mf/recharge/alipayAppMf";

    /**
     * 红心vip
     */
    public static String wxPayVipUrl = "/mf/recharge/wxpayVip";

    /**
     * 红心vip
     */
    public static String alipayVipUrl = "/mf/recharge/alipayVip";

    /**
     * chatAgree
     */
    public static final String dealChat = "/chat/dealChat";

    /**
     * 获取用户相册
     */
    public static String mfGalleryList = "/mf/user/galleryList";

    /**
     * 动态保存
     */
    public static String saveMoment = "/moment/save";

    /**
     * 陌缘视频匹配
     */
    public static String mfVideoMatch = "/mf/videoMatch/match";

    /**
     * 视频匹配
     */
    public static String mfCheckVideoMatch = "/mf/videoMatch/checkMatch";

    /**
     * 陌缘视频匹配红娘推荐
     */
    public static String mfRecommendList = "/mf/dating/recommendList";

    /**
     * 红娘活动
     */
    public static String mfBusinessActivity = "/mf/business/activity";

    /**
     * 我喜欢的人列表
     */
    public static String mfLikeList = "/mf/user/likeList";

    /**
     * 我的问候列表
     */
    public static String mfGreetList = "/mf/greet/list";

    /**
     * 获取问候设置
     */
    public static String mfGreetSettings = "/mf/greet/getSettings";

    /**
     * 删除问候
     */
    public static String deleteMfGreet = "/mf/greet/del";

    /**
     * 批量删除问候
     */
    public static String deleteMfGreetBatch = "/mf/greet/delBatchGreet";

    /**
     * 修改留言
     */
    public static String updateMfGreetAudioRemark = "/mf/greet/updateAudioRemark";

    /**
     * 家族升级
     */
    public static String upgradeFamily = "/mf/family/upgrade";

    /**
     * 获取通话记录
     */
    public static String getCallLogs = "/call/getCallLogs";

    /**
     * 获取消息数
     */
    public static String getMfUnreadMsgNum = "/mf/user/getUnreadMsgNum";

    /**
     * 挂断
     */
    public static final String hangUpChat = "/chat/hangUp";

    /**
     * inviteChat
     */
    public static final String inviteChat = "/chat/inviteChat";

    /**
     * 互动记录
     */
    public static final String chatRecord = "/chat/chatRecord";

    /**
     * 解锁聊天
     */
    public static final String unlockChat = "/chat/unlock";

    /**
     * 私密聊天首页
     */
    public static final String queryChatInfo = "/chat/queryInfo";

    /**
     * 聊天推荐
     */
    public static final String recommendChat = "/chat/recommend";

    /**
     * 处理Pk邀请
     */
    public static final String dealPkInvite = "/pk/dealInvite";

    /**
     * 接受audio Pk
     */
    public static final String acceptAudioPk = "/socialRoomAudio/acceptPk";

    /**
     * 拒绝audio Pk
     */
    public static final String refuseAudioPk = "/socialRoomAudio/refusePk";

    /**
     * 结束Pk
     */
    public static final String endPk = "/pk/endPk";

    /**
     * 主播使用pk卡
     */
    public static final String usePkCard = "/pk/useCard";

    /**
     * 主播正在Pk的房间
     */
    public static final String getPkPlayingRooms = "/pk/getPlayingRooms";

    /**
     * 获取语音pk可连麦的主播
     */
    public static final String getAudioPkAvaRooms = "/socialRoomAudio/getPkAvaRooms";

    /**
     * invitePk
     */
    public static final String invitePk = "/pk/invitePk";

    /**
     * invitePkAudio
     */
    public static final String invitePkAudio = "/socialRoomAudio/invitePk";

    /**
     * pkStatus
     */
    public static final String pkStatus = "/pk/pkStatus";

    /**
     * reportScreen
     */
    public static final String reportScreen = "/room/reportScreen";

    /**
     * showRecharge
     */
    public static final String showRecharge = "/recharge/showRecord";

    /**
     * 陌缘动态列表
     */
    public static final String getMfMomentList = "/mf/moment/list";

    /**
     * 动态列表
     */
    public static final String getMomentList = "/moment/list";

    /**
     * 陌缘动态列表更新提示
     */
    public static final String getMfMomentPrompt = "/mf/moment/prompt";

    /**
     * 动态列表更新提示
     */
    public static final String getMomentPrompt = "/moment/prompt";

    /**
     * 陌缘多个动态详情
     */
    public static final String getMfMoments = "/mf/moment/moments";

    /**
     * 多个动态详情
     */
    public static final String getMoments = "/moment/moments";

    /**
     * 保存评论
     */
    public static final String saveMfMomentReply = "/mf/momentReply/save";

    /**
     * 保存评论
     */
    public static final String saveMomentReply = "/momentReply/save";

    /**
     * 获取陌缘特权
     */
    public static final String effectIndex = "/effect/index";

    /**
     * getMfMomentReplyList
     */
    public static final String getMfMomentReplyList = "/mf/momentReply/list";

    /**
     * getMomentReplyList
     */
    public static final String getMomentReplyList = "/momentReply/list";

    /**
     * getMfMomentReplies
     */
    public static final String getMfMomentReplies = "/mf/momentReply/replylist";

    /**
     * getMomentReplies
     */
    public static final String getMomentReplies = "/momentReply/replylist";

    /**
     * likeMfMoment
     */
    public static final String likeMfMoment = "/mf/moment/like";

    /**
     * likeMoment
     */
    public static final String likeMoment = "/moment/like";

    /**
     * viewMfMoment
     */
    public static final String viewMfMoment = "/mf/moment/view";

    /**
     * viewMoment
     */
    public static final String viewMoment = "/moment/view";

    /**
     * deleteMfMoment
     */
    public static final String deleteMfMoment = "/mf/moment/delete";

    /**
     * deleteMoment
     */
    public static final String deleteMoment = "/moment/delete";

    /**
     * deleteMfMomentReply
     */
    public static final String deleteMfMomentReply = "/mf/momentReply/delete";

    /**
     * 陌缘动态视频上传签名
     */
    public static final String mfMomentVideoSign = "/mf/moment/videoSign";

    /**
     * 陌缘约会视频上传签名
     */
    public static final String mfDatingVideoSign = "/mf/dating/videoSign";

    /**
     * 保存陌缘动态视频
     */
    public static final String saveMfMomentVideo = "/mf/moment/saveVideo";

    /**
     * 保存陌缘约会视频
     */
    public static final String saveMfDatingVideo = "/mf/dating/saveVideo";

    /**
     * 游戏列表菜单
     */
    public static final String gameListMenu = "/configCenter/gameListMenu";

    /**
     * 获取用户指定属性
     */
    public static final String getMyInfoByColumn = "/User/GetMyInfoByColumn";

    /**
     * 土豪榜
     */
    public static final String costRank = "/user/costRank";

    /**
     * pkRecord
     */
    public static final String pkRecord = "/pk/record";

    /**
     * getAudioPkHistory
     */
    public static final String getAudioPkHistory = "/socialRoomAudio/getPkHistory";

    /**
     * 获取语音Pk信息
     */
    public static final String getAudioPkInfo = "/socialRoomAudio/getPkInfo";

    /**
     * 结束语音Pk
     */
    public static final String finishAudioPk = "/socialRoomAudio/finishPk";

    /**
     * 正在Pk的房间
     */
    public static final String roomIsPlaying = "/roomV5/isPlaying";

    /**
     * 直接pk开关
     */
    public static final String pkDirectSwitch = "/pk/directPKSwitch";

    /**
     * 获取电话号修改背验证码
     */
    public static final String getMobileModifyVCode = "/user/getMobileModifyVCode2";

    /**
     * 获取语音房间分数
     */
    public static final String getAudioScore = "/socialRoomAudio/getScore";

    /**
     * 设置管控
     */
    public static final String setAudioControl = "/socialRoomAudio/setControl";

    /**
     * 取消管控
     */
    public static final String unsetAudioControl = "/socialRoomAudio/unsetControl";

    /**
     * 是否是管理员或者房主
     */
    public static final String audioControlAdmin = "/socialRoomAudio/controlAdmin";

    /**
     * 搜索
     */
    public static final String appSearch = "/app/search";

    /**
     * social是否可以聊天
     */
    public static final String socialCanChat = "/social/canChat";

    /**
     * social聊天删除某个标签
     */
    public static final String deleteSocialFullTag = "/social/deleteFullTag";

    /**
     * social聊天获取用户标签
     */
    public static final String socialTagInfo = "/social/taginfo";

    /**
     * 审核模式下根据定位获取用户
     */
    public static final String verifyUsersByLocation = "/verify/GetUsersByLocation";

    /**
     * social根据定位获取用户
     */
    public static final String getSocialUsersByLocation = "/social/getUsersByLocation";

    /**
     * social编辑标签
     */
    public static final String editSocialTag = "/social/edittag";

    /**
     * social认证信息
     */
    public static final String socialAuthInfo = "/social/authinfo";

    /**
     * social认证
     */
    public static final String socialAuth = "/social/auth";

    /**
     * social编辑信息
     */
    public static final String editSocialInfo = "/social/editinfo";

    /**
     * 返回码0
     */
    public static final String resultCodeZero = "0";

    /**
     * 返回码-300
     */
    public static final String resultCodeMinus300 = "-300";

    /**
     * 返回码100
     */
    public static final String resultCode100 = "100";

    /**
     * 拉取social标签
     */
    public static final String getSocialConfig = "/social/getConfig";

    /**
     * 语音聊天切换麦位
     */
    public static final String changeAudioPos = "/socialRoomAudio/changePos";

    /**
     * 语音聊天开始语音连麦
     */
    public static final String startAudioRoom = "/socialRoomAudio/start";

    /**
     * 语音聊天锁定麦位
     */
    public static final String lockAudioPos = "/socialRoomAudio/lockPos";

    /**
     * 语音聊天解锁麦位
     */
    public static final String unlockAudioPos = "/socialRoomAudio/unlockPos";

    /**
     * 返回码-100
     */
    public static final String resultCodeMinus100 = "-100";

    /**
     * 语音聊天自动连麦
     */
    public static final String audioAutoConnect = "/socialRoomAudio/audoConnect";

    /**
     * 语音聊天邀请一键上麦
     */
    public static final String audioInvite = "/socialRoomAudio/invite";

    /**
     * 语音聊天管理员端上麦响应
     */
    public static final String audioInviteResponse = "/socialRoomAudio/inviteResponse";

    /**
     * 获取模板
     */
    public static final String getMfAudioTemplate = "/mf/user/getAudioTemplate";
    /**
     * Saves an /mf user audio; it sits beside getMfAudioTemplate, which fetches the matching
     * template.
     */
    public static final String saveMfAudio = "/mf/user/saveAudio";
    /**
     * Adds an /mf greeting; it belongs with the mfGreetList, deleteMfGreet and deleteMfGreetBatch
     * routes.
     */
    public static final String addMfGreet = "/mf/greet/add";

    /**
     * 举报
     */
    public static final String reportView = "/report/view";

    /**
     * 获取直播间数据
     */
    public static final String roomLiveData = "/roomV5/liveData";

    /**
     * 群聊发言
     */
    public static final String roomSendMsg = "/roomV5/sendMsg";

    /**
     * 删除主播语音
     */
    public static final String deleteModVoice = "/modVoice/delete";

    /**
     * 语音广场模板
     */
    public static final String audioPlazaTemplates = "/audioPlaza/templates";

    /**
     * uploadModVoice
     */
    public static final String uploadModVoice = "/modVoice/upload";

    /**
     * getMfCallUserInfo
     */
    public static final String getMfCallUserInfo = "/mf/call/getUserInfo";

    /**
     * 获取视频上传签名
     */
    public static final String getVideoUploadSign = "/videoRecord/getUploadSign";

    /**
     * 视频列表
     */
    public static final String videoRecordList = "/videoRecord/videoList";

    /**
     * 删除视频
     */
    public static final String removeVideoRecord = "/videoRecord/remove";

    /**
     * 视频上传成功
     */
    public static final String videoUploadSuccess = "/videoRecord/uploadSuccess";

    /**
     * 分享视频配置
     */
    public static final String videoShareConfig = "/videoRecord/shareConfig";

    /**
     * 评价视频
     */
    public static final String videoAppraise = "/videoRecord/appraise";


    /**
     * M聊首页列表
     */
    public static final String audioPlazaListData = "/audioPlaza/listData";

    /**
     * 红心支付
     */
    public static final String coinPay = "/recharge/coinPay";

    /**
     * 观看历史
     */
    public static final String watchHistory = "/user/watchHistory";

    /**
     * 清空观看历史
     */
    public static final String clearWatchHistory = "/user/clearWatch";

    /**
     * M聊首页类型
     */
    public static final String audioPlazaTypeDict = "/audioPlaza/typeDict";

    /**
     * 申请M聊权限
     */
    public static final String applyAudioPlaza = "/audioPlaza/apply";

    /**
     * M聊获取用户广场信息
     */
    public static final String getAudioPlazaUserInfo = "/audioPlaza/getUserInfo";

    /**
     * 判断M聊广场用户是否正在语音连麦
     */
    public static final String isAudioPlazaPlaying = "/audioPlaza/isPlaying";

    /**
     * 是否可以声音连麦
     */
    public static final String socialRoomCanLive = "/socialRoom/canILive";

    /**
     * 播主开始直播
     */
    public static final String beginSocialLive = "/socialRoom/BeginLive";

    /**
     * 获取直播间详情
     */
    public static final String getSocialRoomInfo = "/socialRoom/getInfo";

    /**
     * 连麦主播列表
     */
    public static final String socialRoomModeratorList = "/socialRoom/ConnectModeratorList";

    /**
     * 获取当前用户语音配置
     */
    public static final String beforeLiveConfig = "/socialRoom/beforeLiveConfig";

    /**
     * 设置语音信息
     */
    public static final String socialRoomVoice = "/socialRoom/voice";

    /**
     * 踢人
     */
    public static final String kickModerator = "/socialRoom/tiModerator";

    /**
     * 离开房间
     */
    public static final String leaveSocialRoom = "/socialRoom/leaveRoom";

    /**
     * 关闭当前主播的连麦
     */
    public static final String closeSocialConn = "/socialRoom/closeConn";

    /**
     * 接受直播间连麦请求
     */
    public static final String acceptSocialApply = "/socialRoom/acceptApply";

    /**
     * 获取申请连麦列表
     */
    public static final String getSocialApplyList = "/socialRoom/getApplyList";

    /**
     * 申请连麦
     */
    public static final String applySocialChat = "/socialRoom/applyChat";

    /**
     * 主播下线
     */
    public static final String socialOffline = "/socialRoom/Offline";

    /**
     * 结束直播
     */
    public static final String finishSocialRoom = "/socialRoom/finish";

    /**
     * 超时关闭房间
     */
    public static final String socialTimeOutClose = "/socialRoom/timeOutClose";

    /**
     * 上报创建房间失败
     */
    public static final String createSocialRoomFail = "/socialRoom/createRoomFail";

    /**
     * 直播间禁言等额外信息
     */
    public static final String getSocialExtraInfo = "/socialRoom/getExtraInfo";

    /**
     * 请求社交直播间地址
     */
    public static final String getSocialSig = "/socialRoom/getSig";

    /**
     * 获取运营活动
     */
    public static final String getSocialActivities = "/SocialRoom/GetActivities";

    /**
     * 获取直播间列表
     */
    public static final String getSocialRooms = "/socialRoom/getRooms";

    /**
     * 获取直播间信息
     */
    public static final String socialInfo = "/socialRoom/SocialInfo";

    /**
     * 切换直播间
     */
    public static final String changeSocialRoom = "/socialRoom/changeRoom";

    /**
     * 获取直播间语音房间token
     */
    public static final String socialVoiceToken = "/socialRoom/voiceToken";

    /**
     * 直播间语音文本
     */
    public static final String socialAudioTxt = "/socialRoom/audioTxt";

    /**
     * 语音广场播放语音
     */
    public static final String audioPlazaPlayAudio = "/audioPlaza/playAudio";

    /**
     * 获取礼物列表
     */
    public static String getSocialGifts = "/SocialRoom/GetGifts";

    /**
     * modifyPassword
     */
    public static String modifyPassword = "/user/modifyPassword";

    /**
     * 验证手机号验证码
     */
    public static String checkMobileVCode = "/user/checkMobileVCode";

    /**
     * disturbSetting
     */
    public static final String disturbSetting = "/user/disturb";

    /**
     * checkLoginMobileVCode
     */
    public static final String checkLoginMobileVCode = "/user/checkLoginMobileVCode";

    /**
     * timerPush
     */
    public static final String timerPush = "/app/timerPush";

    /**
     * redeemCode
     */
    public static final String redeemCode = "/app/redeemCode";

    /**
     * getMfOtherUserInfo
     */
    public static final String getMfOtherUserInfo = "/mf/user/otherGetInfo";

    /**
     * addBlack
     */
    public static final String addBlack = "/user/addBlack";

    /**
     * removeBlack
     */
    public static final String removeBlack = "/user/remBlack";

    /**
     * 陌缘用户等级榜
     */
    public static final String socialRoomRank = "/socialRoom/socialRank";

    /**
     * effectFaceu
     */
    public static final String effectFaceu = "/effect/faceu";

    /**
     * mfIntimacyList
     */
    public static final String mfIntimacyList = "/mf/user/intimacyList";

    /**
     * mfShowIntimacy
     */
    public static final String mfShowIntimacy = "/mf/user/showIntimacy";

    /**
     * followMsg
     */
    public static final String followMsg = "/user/followMsg";

    /**
     * isSigned
     */
    public static final String isSigned = "/user/isSigned";

    /**
     * signIn
     */
    public static final String signIn = "/user/sign";

    /**
     * signList
     */
    public static final String signList = "/user/signList";

    /**
     * 守护列表
     */
    public static final String mfAngelList = "/mf/user/angelList";

    /**
     * 展示守护
     */
    public static final String mfShowAngel = "/mf/user/showAngel";

    /**
     * 表情搜索
     */
    public static final String mfEmoSearch = "/mf/business/emoSearch";

    /**
     * 热门表情
     */
    public static final String mfHotEmo = "/mf/business/hotEmo";

    /**
     * 获取陌缘首页活动
     */
    public static final String getMfIndexActivities = "/mf/index/getActivities";

    /**
     * 消息已读
     */
    public static final String readMfMsg = "/mf/message/readMsg";

    /**
     * 获取亲密度
     */
    public static final String getMfIntimacy = "/mf/message/getIntimacy";

    /**
     * 用户设置
     */
    public static final String setMfConfig = "/mf/user/setConfig";

    /**
     * 昵称列表
     */
    public static final String mfNicknameList = "/mf/user/nicknameList";

    /**
     * 聊天室信息
     */
    public static final String chatRoomInfo = "/mf/chatRoom/info";

    /**
     * 聊天室发送消息
     */
    public static final String chatRoomSendMsg = "/mf/chatRoom/sendMsg";

    /**
     * 加入或退出聊天室
     */
    public static final String chatRoomJoinOrQuit = "/mf/chatRoom/joinOrQuit";

    /**
     * 聊天室检查
     */
    public static final String chatRoomCheck = "/mf/chatRoom/check";

    /**
     * 聊天室成员
     */
    public static final String chatRoomMembers = "/mf/chatRoom/members";

    /**
     * 聊天室列表
     */
    public static final String chatRoomList = "/mf/chatRoom/list";

    /**
     * 保存家族
     */
    public static final String saveFamily = "/mf/family/save";

    /**
     * 家族签到
     */
    public static final String familySign = "/mf/family/sign";

    /**
     * 家族广场
     */
    public static final String familyPlaza = "/mf/family/plaza";

    /**
     * 家族排行
     */
    public static final String familyRank = "/mf/family/rank";

    /**
     * 家族成员
     */
    public static final String familyMembers = "/mf/family/members";

    /**
     * 搜索家族
     */
    public static final String searchFamily = "/mf/family/search";

    /**
     * 聊天室发送分享消息
     */
    public static final String chatRoomSendShareMsg = "/mf/chatRoom/sendShareMsg";

    /**
     * 是否可以申请加入家族
     */
    public static final String familyCanApply = "/mf/family/canApply";

    /**
     * 申请加入家族
     */
    public static final String applyFamily = "/mf/family/apply";

    /**
     * 家族申请列表
     */
    public static final String familyApplyList = "/mf/family/applyList";

    /**
     * 处理家族申请
     */
    public static final String procFamilyApply = "/mf/family/procApply";

    /**
     * 踢出家族成员
     */
    public static final String kickFamilyMember = "/mf/family/kickMember";

    /**
     * 更新家族成员角色
     */
    public static final String updateFamilyRole = "/mf/family/updateRole";

    /**
     * 删除家族
     */
    public static final String deleteFamily = "/mf/family/delete";

    /**
     * 家族信息
     */
    public static final String familyInfo = "/mf/family/info";

    /**
     * 是否可以创建家族
     */
    public static final String familyCanCreate = "/mf/family/canCreate";

    /**
     * 家族邀请
     */
    public static final String familyInvite = "/mf/family/invite";

    /**
     * 接受家族邀请
     */
    public static final String acceptFamilyInvite = "/mf/family/acceptInvite";

    /**
     * 聊天室禁言
     */
    public static final String chatRoomForbiddenWords = "/mf/chatRoom/forbiddenWords";

    /**
     * 我的位置
     */
    public static final String mfMyLocation = "/mf/user/myLocation";

    /**
     * 聊天室禁言状态检查
     */
    public static final String chatRoomCheckBanStatus = "/mf/chatRoom/checkBanStatus";
}
