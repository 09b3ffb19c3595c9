package com.gj.basemodule.common;

/** The Sobot customer-service app key. */
public final class SobotConstants {
    /**
     * Must match the app registered with Sobot.
     */
    public static final String SOBOT_CHAT_KEY = "YOUR_SOBOT_APP_KEY";

    private SobotConstants() {
    }
}
