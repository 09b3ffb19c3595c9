package com.gj.basemodule.common;

/**
 * 应用常量
 */
public final class Constants {
    /** ImageLoader option: rounded corners of 5dp. */
    public static final int COMMON_DISPLAY_IMAGE_CORNER_5 = 5;
    /**
     * The same option with a 2dp corner. The value is the corner size in dp.
     */
    public static final int COMMON_DISPLAY_IMAGE_CORNER_2 = 2;
    /**
     * The same option with a 3dp corner.
     */
    public static final int COMMON_DISPLAY_IMAGE_CORNER_3 = 3;
    /** The report screen's type for reporting a user. */
    public static final String COMMON_REPORT_TYPE_USER = "1";
    /** Reporting the peer of a video call or date. */
    public static final String COMMON_REPORT_TYPE_VIDEO_DATE = "3";


    /** 渠道包 id */
    public static final String PACKAGE_ID = "1";
    /** 打开登录页的请求码 */
    public static final int REQUEST_CODE_LOGIN = 1001;
    /** Statistics event: the video speed-dating entry of the friends page was tapped. */
    public static final String CLICK_VIDEO_MATCHING_IN_HOMEPAGE = "ClickVideoMatchingInHomepage";

    /**
     * Holds constants only and is never instantiated.
     */
    private Constants() {
    }

    /** Prefix of the anchor level images. */
    public static final String USER_ANCHOR_LEVEL_PIX = "anchor_level_";
}
