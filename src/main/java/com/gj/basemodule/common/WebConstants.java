package com.gj.basemodule.common;

/**
 * H5 与上报地址
 */
public final class WebConstants {

    /** 性能与统计上报，相对于 Consts.BASE_STAT_URL_SERVER */
    public static final String REPORT_PFM_INDEX = "report/pfm";

    private WebConstants() {
    }
}
