package tv.zenlemex.core.network.model;

import okhttp3.ResponseBody;

/**
 * 下载结果：success 为 HTTP 成功，body 为响应体（由接收方读取并关闭）
 */
public class DownloadResponse {

    public final boolean success;
    /**
     * Null when success is false; otherwise an open body the receiver must close.
     */
    public final ResponseBody body;

    public DownloadResponse(boolean success, ResponseBody body) {
        this.success = success;
        this.body = body;
    }
}
