package com.lormedex.calridex.common.player

/**
 * 媒体播放器
 */
interface IMediaPlayer {

    /** Plays uriString from the start (the player opens it and starts once ready). */
    fun play(uriString: String)

    fun bindTextureView(textureView: android.view.TextureView)

    fun setVolume(volume: Float)

    fun pause()

    fun resume()

    fun stop()

    fun seekTo(positionMs: Long)

    fun setRepeatPlay(isRepeatPlay: Boolean)

    fun isPlaying(): Boolean

    fun isPaused(): Boolean

    fun setEventListener(listener: EventListener)

    fun release()

    /**
     * 播放器状态回调，按需覆盖
     */
    interface EventListener {
        // Every callback has an empty default, so an implementation lists only what it handles.
        fun onReady() {}
        fun onBuffering() {}
        fun onPaused() {}
        fun onStopped() {}
        fun onFirstFrame() {}
        fun onError(e: Exception) {}
        fun onProgress(current: Long, duration: Long) {}
        fun onVideoSizeChanged(width: Int, height: Int) {}
    }

    /**
     * 播放事件回调，按需覆盖
     */
    open class SimpleListener {

        /** 视频尺寸（像素）已知或改变 */
        open fun onVideoSizeChanged(width: Int, height: Int) {}

        /** 第一帧画面开始渲染 */
        open fun onRenderingStart() {}
    }

    /**
     * 音频播放事件回调，按需覆盖
     */
    open class SimpleEventListener {
        /**
         * MediaPlayer calls this when playback reaches the end. It is not called after an error
         * MediaPlayer handled.
         */
        open fun onCompletion() {}

        /**
         * Receives both setup failures in play() and playback errors, the latter as "play error
         * what/extra".
         */
        open fun onError(e: Exception) {}
    }
}
