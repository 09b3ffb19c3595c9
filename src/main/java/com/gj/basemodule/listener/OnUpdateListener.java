package com.gj.basemodule.listener;

/**
 * 主页底部 tab 切换时通知 tab 对应的 fragment
 */
public interface OnUpdateListener {

    void onTabSelected();

    void onTabUnselected();

    /**
     * Only these three must be implemented; the default methods are optional.
     */
    void onTabReselected();

    /** The form the tab fragments override: the tab was left. */
    default void onTabUnselect() {
    }

    /** The form the tab fragments override: the selected tab was tapped again. */
    default void onTabClickAgain() {
    }

    /** The tab was selected again from the host: refresh what is shown. */
    default void onChildUpdate() {
    }
}
