package com.lormedex.calridex.android.util;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

/**
 * 进入直播间
 */
public final class RoomNavigator {

    /** Route of the live room screen. */
    public static final String LIVE_ROOM_PATH = "/live/LiveRoomActivity";
    /**
     * Extra key of the room id, used by every single-room route below.
     */
    public static final String EXTRA_RID = "rid";

    private RoomNavigator() {
    }

    /**
     * The single-room entries below all end here, with only the rid as extra.
     */
    public static void enterRoom(Context context, String rid) {
        ARouter.getInstance().build(LIVE_ROOM_PATH).withString(EXTRA_RID, rid).navigation(context);
    }

    public static void openRoom(Context context, String rid) {
        enterRoom(context, rid);
    }

    /** Opens a social (voice) live room: the live room of that rid. */
    public static void openSocialRoom(Context context, String rid) {
        enterRoom(context, rid);
    }

    /** The same, opened from a list of the AnchorJumpType type. */
    public static void openSocialRoom(Context context, int type, String rid) {
        openSocialRoom(context, rid);
    }

    /** Opens the room of params' "rid", with the other params (videoPlayUrl, headPic, via) as extras. */
    public static void gotoRoom(Context context, Map<String, String> params) {
        // Every params entry becomes a string extra under its own key. The room id must therefore
        // be under "rid" (EXTRA_RID); nothing is renamed or filtered. An empty map opens the route
        // with no extras.
        Postcard postcard = ARouter.getInstance().build(LIVE_ROOM_PATH);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            postcard.withString(entry.getKey(), entry.getValue());
        }
        postcard.navigation(context);
    }

    public static void openRoomWithParams(Context context, Map<String, String> params) {
        gotoRoom(context, params);
    }

    /**
     * Extra keys shared with the live room screen. Renaming one on this side alone loses that
     * extra.
     */
    public static final String EXTRA_IS_ANCHOR = "isAnchor";
    public static final String EXTRA_FRONT_CAMERA = "frontCamera";
    public static final String EXTRA_CLARITY_TYPE = "clarityType";
    public static final String EXTRA_SHARE_TO_DYNAMIC = "shareToDynamic";
    public static final String EXTRA_SHARE_SUCCESS = "shareSuccess";
    public static final String EXTRA_SHOW_SHARE = "showShare";

    /**
     * The anchor enters the room rid as its pusher: the live room with the go-live page's camera,
     * clarity and share choices as extras.
     */
    public static void startLivePushing(Context context, String rid, boolean frontCamera, int clarityType,
                                        boolean shareToDynamic, boolean shareSuccess, boolean showShare) {
        // isAnchor is set only here, always true; the other entries leave it unset.
        ARouter.getInstance().build(LIVE_ROOM_PATH)
                .withString(EXTRA_RID, rid)
                .withBoolean(EXTRA_IS_ANCHOR, true)
                .withBoolean(EXTRA_FRONT_CAMERA, frontCamera)
                .withInt(EXTRA_CLARITY_TYPE, clarityType)
                .withBoolean(EXTRA_SHARE_TO_DYNAMIC, shareToDynamic)
                .withBoolean(EXTRA_SHARE_SUCCESS, shareSuccess)
                .withBoolean(EXTRA_SHOW_SHARE, showShare)
                .navigation(context);
    }

    /** The system location settings; the answer comes back to the activity as requestCode. */
    public static void openLocationSettings(android.app.Activity activity, int requestCode) {
        // A system settings screen, so a plain Intent rather than an ARouter route. The result
        // arrives in the activity's onActivityResult with requestCode.
        activity.startActivityForResult(new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /** Opens the user's page (a ranking row's tap); from is where it was opened. */
    public static void openUserPage(Context context, String uid, int from) {
        com.lormedex.calridex.user.UserPageNavigator.openUserPage(context, uid);
    }

    /** Goes to the user (a ranking's top-3 tap): the user's page. */
    public static void navigate(Context context, String uid, int from) {
        openUserPage(context, uid, from);
    }

    /** Opens customer service (the help page). */
    public static void openServiceActivity(android.app.Activity activity) {
        // The partner id is the signed-in user's id, so the service chat is tied to that account.
        com.sobot.chat.api.model.Information information = new com.sobot.chat.api.model.Information();
        information.setApp_key(com.gj.basemodule.common.SobotConstants.SOBOT_CHAT_KEY);
        information.setPartnerid(com.gj.basemodule.model.UserInfoConfig.getInstance().id);
        com.sobot.chat.ZCSobotApi.openZCChat(activity, information);
    }
}
