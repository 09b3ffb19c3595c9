/* Stand-in for JiGuang's one-key login SDK (JVerification): pre-login result. */
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {

    void onResult(int code, String message);
}
