package com.lormedex.calridex.home.model;

import java.io.Serializable;

/**
 * 首页与匹配页的一条横幅
 */
public class Banner implements Serializable {
    /** 横幅图片 */
    public String imageUrl;
    /** 点击打开的 H5 地址；为空时只展示 */
    public String url;
}
