package com.lormedex.calridex.common.share

/**
 * The outcome of a share on a channel (1 WeChat, 2 Moments, 3 Weibo, 4 QQ, 5 QZone).
 */
abstract class ShareCallback {
    /**
     * channel is one of the numbers listed above.
     */
    abstract fun onShareStart(channel: Int)

    abstract fun onShareSuccess(channel: Int)

    /**
     * throwable may be null.
     */
    abstract fun onShareError(channel: Int, throwable: Throwable?)

    abstract fun onShareCancel(channel: Int)

    /** The channel's app is not installed. */
    abstract fun onShareUnavailable(channel: Int)

    /** Called by SocialShareApi when the channel's app is missing. */
    fun onError(channel: Int) = onShareUnavailable(channel)
}
