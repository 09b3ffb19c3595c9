package com.lormedex.calridex.android.util;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 进入直播间
 */
public final class RoomNavigator {

    /** Route of the live room screen. */
    public static final String LIVE_ROOM_PATH = "/live/LiveRoomActivity";
    public static final String EXTRA_RID = "rid";

    private RoomNavigator() {
    }

    public static void enterRoom(Context context, String rid) {
        ARouter.getInstance().build(LIVE_ROOM_PATH).withString(EXTRA_RID, rid).navigation(context);
    }
}
