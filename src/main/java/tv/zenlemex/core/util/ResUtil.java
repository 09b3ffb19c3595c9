package tv.zenlemex.core.util;

/**
 * 资源读取
 */
public final class ResUtil {

    private ResUtil() {
    }

    /**
     * This is the same lookup as UIUtils.getString(int), and both go through AppContextUtil.
     */
    public static String getString(int resId) {
        return AppContextUtil.getString(resId);
    }
}
