/* Stand-in for JiGuang's one-key login SDK (JVerification): auth page result. */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
