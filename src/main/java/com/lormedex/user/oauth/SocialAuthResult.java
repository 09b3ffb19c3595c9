package com.lormedex.user.oauth;

/**
 * 第三方授权的结果
 */
public class SocialAuthResult {

    public final String openId;
    public final String accessToken;

    /**
     * Final fields: the values given here never change afterwards.
     */
    public SocialAuthResult(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }
}
