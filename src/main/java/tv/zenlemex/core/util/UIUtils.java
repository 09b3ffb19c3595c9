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

    private static long lastClickTime;

    public static String getString(int resId) {
        return AppContextUtil.getString(resId);
    }

    /** The string resId formatted with args. */
    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public static void showToast(int resId) {
        showToastRes(resId);
    }

    public static int getColor(int resId) {
        return AppContextUtil.getColor(resId);
    }

    public static int dip2px(float dp) {
        return AppContextUtil.dp2px(dp);
    }

    public static int dip2px(int dp) {
        return AppContextUtil.dp2px(dp);
    }

    public static float dip2pxFloat(float dp) {
        // The result is not rounded: 1.5 dp at density 3.0 gives 4.5.
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    /** Same as isFastClick: less than 500 ms since the last click. */
    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /** With an interval, a click less than that after the last one; without, as isFastClick. */
    public static boolean isFastDoubleClick(long... intervalMillis) {
        // Only the first interval is used, and any further ones are ignored.
        return intervalMillis.length == 0 ? isFastClick() : isFastClick(intervalMillis[0]);
    }

    public static void showToast(String text) {
        AppContextUtil.showToast(text);
    }

    public static void showToastRes(int resId) {
        AppContextUtil.showToast(resId);
    }

    /**
     * 距上次点击不到 500 毫秒时为快速点击
     */
    public static boolean isFastClick() {
        return isFastClick(500L);
    }

    /**
     * 距上次点击不到 intervalMillis 毫秒时为快速点击
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        // Every caller shares lastClickTime, and it moves even on a fast click. With 500 ms,
        // clicks at 1000, 1300 and 1700 give false, true and true.
        boolean fast = now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return fast;
    }

    public static int dpToPx(int dp) {
        return dip2px(dp);
    }
}
