package tv.zenlemex.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * 全局 Context 与主线程工具
 */
public final class AppContextUtil {

    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final long FAST_CLICK_MILLIS = 500;
    private static long lastClickTime;

    private AppContextUtil() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * 两次点击间隔不到 500 毫秒时为快速点击
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickTime = now;
        return fast;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void showToast(String text) {
        post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }
}
