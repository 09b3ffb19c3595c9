package com.gj.rong;

/**
 * 会话模块代码使用的资源 id
 */
public final class ResourceIds {

    /**
     * No instances: only the nested holders' fields are read.
     */
    private ResourceIds() {
    }

    /**
     * Each field copies an R id when the class loads. A library module's R ids are not
     * compile-time constants, so these are not either and cannot be switch labels.
     */
    public static final class StringIds {
        public static final int zb_open_live_preview_content = R.string.zb_open_live_preview_content;
        public static final int user_open_live_preview_content = R.string.user_open_live_preview_content;

        /**
         * StringIds and the lower-case string holder both hold R.string ids; add a name to the
         * holder its callers read.
         */
        public static final int im_recv_gift = R.string.im_recv_gift;
        public static final int im_copy_success = R.string.im_copy_success;
        public static final int im_send_gift = R.string.im_send_gift;
        public static final int same_city_msg_match = R.string.same_city_msg_match;
        public static final int im_audio_without_time = R.string.im_audio_without_time;
        public static final int im_audio_time = R.string.im_audio_time;
        public static final int im_hello_gift = R.string.im_hello_gift;
        public static final int customer = R.string.customer;
        public static final int choose_send_gift_first = R.string.choose_send_gift_first;
        public static final int gift_hot = R.string.gift_hot;
        public static final int gift_package = R.string.gift_package;
        public static final int gift_guard = R.string.gift_guard;
        public static final int gift_fans = R.string.gift_fans;

        private StringIds() {
        }
    }

    public static final class ColorIds {
        /**
         * These names carry a hex value, but the colour shown is whatever the resource itself
         * defines.
         */
        public static final int a_text_color_999999 = R.color.a_text_color_999999;
        public static final int a_text_color_ff506d = R.color.a_text_color_ff506d;
        public static final int color_FF7166F9 = R.color.color_FF7166F9;

        private ColorIds() {
        }
    }

    public static final class DrawableIds {
        public static final int icon_news_hb = R.drawable.icon_news_hb;

        private DrawableIds() {
        }
    }

    /** R.string names of the family room. */
    public static final class string {
        /**
         * The lower-case holder name mirrors R.string, so R.string.x becomes ResourceIds.string.x
         * with nothing else changed.
         */
        public static final int chat_game_tips = R.string.chat_game_tips;
        public static final int gift_receiver_all = R.string.gift_receiver_all;
        public static final int gift_receiver_all_members = R.string.gift_receiver_all_members;
        public static final int gift_receiver_recent = R.string.gift_receiver_recent;
        public static final int open_redpackage_none = R.string.open_redpackage_none;
        public static final int open_redpackage_repeat = R.string.open_redpackage_repeat;
        public static final int open_redpackage_success = R.string.open_redpackage_success;
        public static final int resent_message_fail = R.string.resent_message_fail;
        public static final int save_redpackage_coin = R.string.save_redpackage_coin;
        public static final int send_redpackage_default_title = R.string.send_redpackage_default_title;
        public static final int send_redpackage_parameter_none = R.string.send_redpackage_parameter_none;
        public static final int send_redpackage_success = R.string.send_redpackage_success;

        private string() {
        }
    }

    /** R.id names of the family room. */
    public static final class id {
        /**
         * Mirrors R.id by name, so view lookups only swap R for ResourceIds.
         */
        public static final int cIvAvatar = R.id.cIvAvatar;
        public static final int edtCoin = R.id.edtCoin;
        public static final int edtRedPackageNum = R.id.edtRedPackageNum;
        public static final int edtTitle = R.id.edtTitle;
        public static final int ivOpenRedPackage = R.id.ivOpenRedPackage;
        public static final int llReceiveAndReceived = R.id.llReceiveAndReceived;
        public static final int rlBack = R.id.rlBack;
        public static final int rlOpenRedPackage = R.id.rlOpenRedPackage;
        public static final int rlRedPackageResult = R.id.rlRedPackageResult;
        public static final int tvCoin = R.id.tvCoin;
        public static final int tvName = R.id.tvName;
        public static final int tvRedPackageIsGone = R.id.tvRedPackageIsGone;
        public static final int tvRedPackageState = R.id.tvRedPackageState;
        public static final int tvSend = R.id.tvSend;
        public static final int tvTitle = R.id.tvTitle;

        private id() {
        }
    }

    /** R.layout names of the family room. */
    public static final class layout {
        /**
         * Mirrors R.layout; LayoutRes below holds R.layout ids as well, for the gift panel.
         */
        public static final int dialog_open_redpackage = R.layout.dialog_open_redpackage;
        public static final int dialog_send_redpackage = R.layout.dialog_send_redpackage;

        private layout() {
        }
    }

    /** R.drawable names of the family room. */
    public static final class drawable {
        public static final int bg_user_default = R.drawable.bg_user_default;

        private drawable() {
        }
    }

    /** R.layout names of the live gift panel. */
    public static final class LayoutRes {
        public static final int fragment_live_gift_internal = R.layout.fragment_live_gift_internal;

        private LayoutRes() {
        }
    }

    /** R.id names of the live gift panel. */
    public static final class IdRes {
        /**
         * Both ids must exist in fragment_live_gift_internal for the gift panel to find its views.
         */
        public static final int view_pager = R.id.view_pager;
        public static final int indicator = R.id.indicator;

        private IdRes() {
        }
    }
}
