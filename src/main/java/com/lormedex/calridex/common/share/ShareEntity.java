package com.lormedex.calridex.common.share;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareEntity implements Serializable {
    /**
     * Serializable so it can travel in SocialShareDialog's arguments. Every field added must be
     * serializable too.
     */
    public String title;
    public String description;
    public String url;
    public String imageUrl;
    /** The text of a mini program card. */
    public String content;
    /** The link shown in a Weibo post's text (clickSource appended by SocialShareApi.appendEvent). */
    public String link = "";
    /** The thumbnail url of a Weibo web card. */
    public String image;
    /** A picture (url or file path) shared alone instead of the web card; null shares the card. */
    public String imageSource;
}
