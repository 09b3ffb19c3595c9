package com.lormedex.calridex.common;

/** The "via" values that tell the backend from which list a room was opened. */
public final class ReportConsts {

    /** The lists: hot, followed (att), new anchors. */
    public static final String VIA_HOT = "hot";
    public static final String VIA_ATT = "att";
    public static final String VIA_NEW = "new";

    private ReportConsts() {
    }

    /**
     * For example, buildVia(VIA_HOT) gives "home_hot".
     */
    public static String buildVia(String list) {
        return "home_" + list;
    }
}
