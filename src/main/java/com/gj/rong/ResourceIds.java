package com.gj.rong;

/**
 * 会话模块代码使用的资源 id
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class StringIds {
        public static final int zb_open_live_preview_content = R.string.zb_open_live_preview_content;
        public static final int user_open_live_preview_content = R.string.user_open_live_preview_content;

        public static final int im_recv_gift = R.string.im_recv_gift;
        public static final int im_send_gift = R.string.im_send_gift;
        public static final int same_city_msg_match = R.string.same_city_msg_match;
        public static final int im_audio_without_time = R.string.im_audio_without_time;
        public static final int im_audio_time = R.string.im_audio_time;
        public static final int im_hello_gift = R.string.im_hello_gift;

        private StringIds() {
        }
    }

    public static final class ColorIds {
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
}
