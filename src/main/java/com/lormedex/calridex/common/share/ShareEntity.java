package com.lormedex.calridex.common.share;

/**
 * 分享内容
 */
public class ShareEntity {
    public String title;
    public String description;
    public String url;
    public String imageUrl;
}
