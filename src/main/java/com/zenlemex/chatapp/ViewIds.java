package com.zenlemex.chatapp;

import com.sudui.jiaoyou.R;

/**
 * View ids shared by several pages' title bars.
 */
public final class ViewIds {

    private ViewIds() {
    }

    /**
     * The lower-case name lets call sites read like R.styleable. The field holds the same array R
     * does, not a copy.
     */
    public static final class styleable {
        public static final int[] DynamicItemView = R.styleable.DynamicItemView;
    }

    /**
     * These are aliases only: each equals its R.id value, so a layout must still declare the id.
     */
    public static final class BannerIds {
        public static final int rlBack = R.id.rlBack;
        public static final int tvTitle = R.id.tvTitle;
        public static final int btnDeleteAccount = R.id.btnDeleteAccount;
        public static final int rlRefuse = R.id.rlRefuse;
        public static final int ivFilterType = R.id.ivFilterType;
        public static final int ivRank = R.id.ivRank;
        public static final int tab_layout = R.id.tab_layout;
        public static final int viewpager = R.id.viewpager;
        public static final int vOneMinReward = R.id.vOneMinReward;
        public static final int tvOneMinTips = R.id.tvOneMinTips;

        private BannerIds() {
        }
    }
}
