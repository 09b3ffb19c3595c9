package com.gj.basemodule.utils;

import com.gj.basemodule.common.AppConfig;

/** (Obfuscated name kept: its one caller names it so.) e(): whether the app runs in audit mode, which hides fans medals. */
public final class r {

    private r() {
    }

    public static boolean e() {
        return AppConfig.getInstance().checkMode;
    }
}
