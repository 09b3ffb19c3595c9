package com.gj.basemodule.base;

/**
 * 可被外部关闭的页面：收到跳转等事件时，由主页调用 closePage 关闭
 */
public interface PageCloseable {

    /**
     * Only closes this page. When to close is the home page's decision.
     */
    void closePage();
}
