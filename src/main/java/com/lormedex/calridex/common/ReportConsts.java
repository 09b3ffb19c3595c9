package com.lormedex.calridex.common;

/** The "via" values that tell the backend from which list a room was opened. */
public final class ReportConsts {

    private ReportConsts() {
    }

    public static String buildVia(String list) {
        return "home_" + list;
    }
}
