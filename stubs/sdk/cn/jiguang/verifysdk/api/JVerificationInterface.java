/* Stand-in for JiGuang's one-key login SDK (JVerification): not served by Maven, and it needs the
 * carriers' gateways. It initialises, but one-key login is never available here: the network
 * check says no, pre-login and the auth page answer with failure codes. */
package cn.jiguang.verifysdk.api;

import android.content.Context;

public final class JVerificationInterface {

    /** The code the SDK gives when the network can't do one-key login. */
    public static final int CODE_UNAVAILABLE = 6002;

    private static boolean initialized;
    private static boolean debug;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(CODE_UNAVAILABLE, "one-key login is not available");
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        listener.onResult(CODE_UNAVAILABLE, "one-key login is not available", "");
    }

    public static void dismissLoginAuthActivity() {
    }
}
