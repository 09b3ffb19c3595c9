package tv.zenlemex.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * 全局 Context 与主线程工具
 */
public final class AppContextUtil {

    /**
     * Set by init; almost every helper here uses it, so init must run before any of them.
     */
    private static Context context;
    /**
     * Bound to the main looper, so posts from any thread run on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final long FAST_CLICK_MILLIS = 500;
    private static long lastClickTime;

    private AppContextUtil() {
    }

    public static void init(Context appContext) {
        // Keeping only the application context means no Activity is held.
        context = appContext.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The app's label (its name as the launcher shows it). */
    public static String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static android.content.res.Resources getResources() {
        return getContext().getResources();
    }

    /** "#RRGGBB" for a color value, or null when it is not one. */
    public static String formatColor(String color) {
        try {
            // Alpha is dropped, so "#80FF0000" gives "#FF0000"; a null or unparsable color is
            // caught and gives null.
            return String.format("#%06X", 0xFFFFFF & android.graphics.Color.parseColor(color.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getFormattedString(int resId, Object[] args) {
        return context.getString(resId, args);
    }

    /** A color resource by its name; black when there is none. */
    public static int getColorByName(String name) {
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        // getIdentifier returns 0 when there is no such color, so black (0xFF000000) is the
        // fallback.
        return id == 0 ? 0xFF000000 : context.getResources().getColor(id);
    }

    /** True when the last click was less than intervals[0] ms ago (default 500). */
    public static synchronized boolean isFastClick(long[] intervals) {
        // Shares its timestamp with isFastDoubleClick(long[]), not with the no-argument
        // isFastClick.
        return isFastDoubleClick(intervals);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static int dp(int dp) {
        return dp2px(dp);
    }

    public static int colorBy(int resId) {
        return getColor(resId);
    }

    /** The colour as "#RRGGBB", for HTML text. */
    public static String getColorString(int resId) {
        // A color of 0xFF336699 gives "#336699".
        return String.format("#%06X", 0xFFFFFF & getColor(resId));
    }

    /**
     * 两次点击间隔不到 500 毫秒时为快速点击
     */
    public static boolean isFastClick() {
        // Uses wall-clock time; lastClickTime starts at 0, so the first call is never fast.
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_MILLIS;
        // Updated even on a fast click, so steady taps less than 500 ms apart all count as fast.
        lastClickTime = now;
        return fast;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread it runs at once; on any other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void showToast(String text) {
        // Posted even from the main thread, so the toast shows after the current message finishes.
        post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static void showToastResource(int resId) {
        showToast(resId);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void toast(int resId) {
        showToast(resId);
    }

    public static void showToastText(String text) {
        showToast(text);
    }

    public static void showToastWithDuration(String text, int duration) {
        post(() -> Toast.makeText(context, text, duration).show());
    }

    public static String formatString(int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String getString(int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static void showTextToast(String text) {
        showToast(text);
    }

    /** A dimension resource in pixels. */
    public static float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dpToPx(int dp) {
        return dp2px((float) dp);
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static int dp2px(float dp) {
        // Rounded to the nearest pixel: 10 dp at density 2.75 gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 安装包的 versionCode；读不到时为 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 同 isFastClick：两次点击间隔不到 500 毫秒
     */
    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /**
     * Last click time for the long[] variants, kept apart from lastClickTime.
     */
    private static long lastDoubleClick;

    /** True when the last click was less than intervals[0] milliseconds ago (500 if none given). */
    public static synchronized boolean isFastDoubleClick(long[] intervals) {
        // A null or empty intervals array falls back to 500 ms.
        long interval = intervals != null && intervals.length > 0 ? intervals[0] : 500;
        // uptimeMillis does not change when the wall clock is changed.
        long now = android.os.SystemClock.uptimeMillis();
        // Zero means there was no earlier click, so the first call is never fast.
        boolean fast = lastDoubleClick != 0 && now - lastDoubleClick < interval;
        lastDoubleClick = now;
        return fast;
    }
}
