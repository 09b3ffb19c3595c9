/* Stand-in for JiGuang's one-key login SDK (JVerification): not served by Maven, and it needs the
 * carriers' gateways. It initialises, but one-key login is never available here. */
package cn.jiguang.verifysdk.api;

import android.content.Context;

public final class JVerificationInterface {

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
}
