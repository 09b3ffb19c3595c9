/*
 * Holds server endpoint paths as constants and turns them into full URLs through buildUrl, which
 * prefixes a path with BASE_URL. Callers pass one of the API_ path constants. Each path starts
 * with a slash, so plain concatenation with the base yields the full address.
 */
package com.calridex.audiochat.onevone.constant;

public class ApiUrls {
    /**
     * Not final, so buildUrl reads whatever this field holds at the moment of each call rather
     * than a value fixed once.
     */
    private static String BASE_URL = "https://1v1.chat.example";

    // The host
    private static final String HOST = "1v1.chat.example";
    public static final String API_MODERATOR_ONLINE_LIST = "/moderator/getOnlineList";
    public static final String API_USER_ONLINE_LIST = "/user/getOnlineList";
    public static final String API_USER_SET_ACCEPT_CALL = "/user/setAcceptCall";
    public static final String API_MY_1V1_INFO = "/user/getMy1V1Info";
    public static final String API_USER_1V1_INFO = "/user/getUser1V1Info";
    public static final String API_USER_VIDEOS = "/user/getVideos";
    public static final String API_MY_VIDEOS = "/user/getMyVideos";
    public static final String API_MY_CALL_LOGS = "/call/getMyCallLogs";
    public static final String API_CALL_COMMENTS = "/call/getComments";

    public static final String API_VIDEO_REMOVE = "/video/remove";
    public static final String API_VIDEO_UPLOAD_SIGN = "/video/getUploadSign";
    public static final String API_APPLY_SET_VIDEO = "/apply/setVideo";
    public static final String API_ADD_CALL_COMMENT = "/call/addComment";
    public static final String API_CALL_LOG_INFO = "/call/getLogInfo";
    public static final String API_MODERATOR_INFO = "/call/getModeratorInfo";
    public static final String API_USER_INFO = "/call/getUserInfo";

    public static final String API_SET_1V1_VIDEO = "/video/set1V1Video";

    public static final String API_SET_ACCEPT_VIDEO = "/moderator/setAcceptVideo";
    public static final String API_SET_ACCEPT_AUDIO = "/moderator/setAcceptAudio";

    /**
     * Joins by plain concatenation with no separator or checks: buildUrl(API_USER_VIDEOS) gives
     * BASE_URL followed by /user/getVideos, and a null argument appends the text null.
     */
    public static String buildUrl(String url){
        return BASE_URL + url;
    }
}
