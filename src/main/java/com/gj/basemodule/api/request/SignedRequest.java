package com.gj.basemodule.api.request;

/**
 * 带签名的上报请求
 */
public class SignedRequest {
    public String url;
    public String data;
    public String sign;
    public String timestamp;
}
