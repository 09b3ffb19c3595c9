package com.gj.basemodule.api.request;

import java.io.File;

/**
 * 用户信息上报请求
 */
public class UserInfoUploadRequest {
    public String url;
    public File file;
    public int type;
    public String content;
    public String deviceInfo;
    public String userId;
}
