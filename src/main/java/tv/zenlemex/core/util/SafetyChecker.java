package tv.zenlemex.core.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 输入验证码等敏感页面的保护：检查期间页面不能被截屏或录屏
 */
public class SafetyChecker {

    private Activity activity;

    /**
     * Only the last activity passed in is remembered, and stop clears the flag on that one only.
     */
    public void start(Activity activity) {
        this.activity = activity;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void stop() {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            // With the reference dropped, a second stop does nothing and the activity is no longer
            // held.
            activity = null;
        }
    }
}
