package com.lormedex.calridex.home.model;

import java.io.Serializable;

/**
 * 首页与匹配页的一条横幅
 */
public class Banner implements Serializable {
}
