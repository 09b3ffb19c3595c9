package com.gj.basemodule.listener;

/**
 * 主页底部 tab 切换时通知 tab 对应的 fragment
 */
public interface OnUpdateListener {

    void onTabSelected();

    void onTabUnselected();

    void onTabReselected();
}
