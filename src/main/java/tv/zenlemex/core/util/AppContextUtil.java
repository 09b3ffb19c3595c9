package tv.zenlemex.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局 Context 与主线程工具
 */
public final class AppContextUtil {

    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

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
