package com.gj.basemodule.model;

/**
 * 首页顶部的一个 tab：标题与类型（类型决定 tab 下的页面）
 */
public class HomeTabEntity {

    public String title;
    public int type;

    /**
     * The fields are public and not final, so a tab can be changed after construction.
     */
    public HomeTabEntity(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
