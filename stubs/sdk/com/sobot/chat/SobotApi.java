/* Stand-in for the Sobot customer-service SDK's SobotApi (com.sobot.chat, not served): it keeps
 * the title settings of the service screen. */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;

public class SobotApi {
    private static volatile SobotChatTitleDisplayMode titleMode;
    private static volatile String title;

    private SobotApi() {
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String content, boolean show) {
        titleMode = mode;
        title = show ? content : null;
    }
}
