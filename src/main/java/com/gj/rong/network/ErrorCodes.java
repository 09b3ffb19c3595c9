package com.gj.rong.network;

/**
 * rong网络错误码定义
 *
 */
public interface ErrorCodes {
    /**
     * 网络超时
     */
    int codeTimeout = -300;
    /**
     * token失效
     */
    int codeUnLogin = -100;

    // 自定义错误码起始位
    int codeCustom = 101;
}
