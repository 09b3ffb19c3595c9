package com.zenlemex.chatapp.dynamic.interfaces

/** The player side of a DynamicItemView's video. */
interface OnVideoActionListener {
    fun onPlayVideo(url: String)
    /**
     * url may be null.
     */
    fun onRenderModeChanged(renderMode: Int, url: String?)
}
