package tv.zenlemex.core.util;

/**
 * 从 url 取文件名：去掉查询串和锚点后的最后一段路径
 */
public final class UrlFileNameUtil {

    private UrlFileNameUtil() {
    }

    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        // With no slash the whole path is returned, and a trailing slash gives "". For example,
        // "a/b.zip?x=1#f" gives "b.zip".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
