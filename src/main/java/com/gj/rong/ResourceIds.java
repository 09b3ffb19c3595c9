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

        private StringIds() {
        }
    }
}
