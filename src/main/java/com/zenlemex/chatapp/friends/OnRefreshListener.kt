package com.zenlemex.chatapp.friends

/**
 * Tells the friends page about one tab's list: shown or hidden, a load started, a load ended.
 */
interface OnRefreshListener {
    /**
     * Every hook has an empty default, so a listener overrides only the ones it needs.
     */
    fun onVisible() {}
    fun onInvisible() {}
    fun onRefresh() {}
    fun onLoad() {}
    fun onRefreshEnd() {}
    fun onRefreshStart() {}
    fun onRefreshFinish() {}
}
