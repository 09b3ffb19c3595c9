package tv.zenlemex.core.util;

import android.content.Context;

/**
 * 界面工具
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static Context getContext() {
        return AppContextUtil.getContext();
    }
}
