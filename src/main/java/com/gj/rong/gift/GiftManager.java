package com.gj.rong.gift;

import android.content.Context;

/**
 * 礼物数据管理
 */
public final class GiftManager {

    private static final GiftManager INSTANCE = new GiftManager();
    private Context context;

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so this singleton never holds a passed Activity.
        this.context = context.getApplicationContext();
    }
}
