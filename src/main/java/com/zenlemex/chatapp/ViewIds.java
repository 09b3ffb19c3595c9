package com.zenlemex.chatapp;

import com.sudui.jiaoyou.R;

/**
 * View ids shared by several pages' title bars.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final class BannerIds {
        public static final int rlBack = R.id.rlBack;
        public static final int rlRefuse = R.id.rlRefuse;

        private BannerIds() {
        }
    }
}
