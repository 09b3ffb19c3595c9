package com.lormedex.calridex.common.share

/** One share platform: whether its app is present, and the share itself. */
interface IShareInterface {
    fun isAppInstall(): Boolean

    /**
     * callback may be null, just as ShareCallbackAdapter accepts a null one.
     */
    fun start(callback: ShareCallback?)
}
