/*
 * Plays one progressive media URI through ExoPlayer's SimpleExoPlayer behind IMediaPlayer. It
 * turns ExoPlayer callbacks into the EventListener's callbacks. RealEventListener receives
 * ExoPlayer's state, error and video events. PlayerTimer is a Handler that starts when playback
 * becomes ready and then reports progress every second. The isPaused flag records pauses made
 * through pause(), so stop() also works on a paused player. release() ends the object's use.
 */
package com.lormedex.calridex.common.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.TextureView
import com.orhanobut.logger.Logger
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import java.lang.ref.WeakReference
import tv.zenlemex.core.util.AppContextUtil

/**
 * ExoPlayer Implementation of IMediaPlayer
 */
class AndroidExoPlayer(context: Context) : IMediaPlayer {

    companion object {
        private const val TAG = "AndroidExoPlayer"
    }

    private val realPlayer = SimpleExoPlayer.Builder(context).build()
    private val dataSourceFactory: DataSource.Factory =
        DefaultDataSourceFactory(context, Util.getUserAgent(context, AppContextUtil.getAppName()))
    /**
     * Set only by pause() and cleared by resume() and stop(). It stays false when playback stalls
     * or ends by itself.
     */
    private var isPaused = false
    private var eventListener: IMediaPlayer.EventListener? = null
    /**
     * The timer reads eventListener at each tick, so a listener set after construction still gets
     * progress.
     */
    private val timer = PlayerTimer(realPlayer) { current, duration ->
        eventListener?.onProgress(current, duration)
    }
    private val realEventListener = RealEventListener()

    override fun play(uriString: String) {
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(uriString))
        // The timer is not started here. It starts when ExoPlayer reports STATE_READY while
        // playWhenReady is true.
        realPlayer.addListener(realEventListener)
        realPlayer.addVideoListener(realEventListener)
        realPlayer.prepare(mediaSource)
        realPlayer.playWhenReady = true
    }

    override fun bindTextureView(textureView: TextureView) {
        realPlayer.setVideoTextureView(textureView)
    }

    override fun setVolume(volume: Float) {
        realPlayer.volume = volume
    }

    override fun pause() {
        // Does nothing while buffering or before the player is ready, and isPaused then stays
        // false.
        if (isPlaying()) {
            isPaused = true
            realPlayer.playWhenReady = false
            timer.cancel()
        }
    }

    override fun resume() {
        // Also acts before play or after stop, restarting the timer even with no media loaded.
        if (!isPlaying()) {
            isPaused = false
            realPlayer.playWhenReady = true
            timer.start()
        }
    }

    override fun stop() {
        // Acts while playing or paused, so a paused player is also stopped and reported.
        if (isPlaying() || isPaused) {
            isPaused = false
            // Passing true resets the player and drops the media, so play() must be called again
            // before resume() can play anything.
            realPlayer.stop(true)
            timer.cancel()
            eventListener?.onStopped()
        }
    }

    override fun seekTo(positionMs: Long) {
        realPlayer.seekTo(positionMs)
    }

    override fun setRepeatPlay(isRepeatPlay: Boolean) {
        realPlayer.repeatMode = if (isRepeatPlay) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
    }

    override fun isPlaying(): Boolean {
        return realPlayer.isPlaying
    }

    override fun isPaused(): Boolean {
        return isPaused
    }

    override fun setEventListener(listener: IMediaPlayer.EventListener) {
        this.eventListener = listener
    }

    override fun release() {
        // Cancelling the timer and removing the listeners first keeps ticks and callbacks from
        // reaching eventListener while the player is torn down.
        timer.cancel()
        realPlayer.removeVideoListener(realEventListener)
        realPlayer.removeListener(realEventListener)
        realPlayer.release()
        realPlayer.clearVideoSurface()
    }

    /**
     * Reports the playback position and duration once per second while the player is playing.
     */
    class PlayerTimer(
        realPlayer: SimpleExoPlayer,
        private val block: (current: Long, duration: Long) -> Unit
    ) : Handler(), Runnable {

        private val delayTime = 1000L
        private var isCancel = false
        /**
         * Once the player is collected, run() stops posting itself.
         */
        private val weakRefPlayer = WeakReference(realPlayer)

        override fun run() {
            if (isCancel) {
                return
            }
            // Reposts itself every second while the player exists, even while paused or buffering.
            // It calls block only while the player is playing.
            weakRefPlayer.get()?.let { p ->
                if (p.isPlaying) {
                    val current = p.currentPosition
                    val duration = p.duration
                    block(current, duration)
                }
                postDelayed(this, delayTime)
            }
        }

        fun start() {
            // Clears pending posts so that repeated start() calls, for example on each
            // STATE_READY, keep one tick chain instead of several.
            removeCallbacksAndMessages(null)
            isCancel = false
            post(this)
        }

        fun cancel() {
            // With isCancel set, any run still dispatched returns without reposting.
            isCancel = true
            removeCallbacksAndMessages(null)
        }
    }

    /**
     * 接收player的播放事件
     * [Player.EventListener] player状态(播放中, 暂停, 停止 or 异常...)改变的回调
     * [VideoListener] 视频相关的事件, 具体视频层面的播放状态回调
     */
    private inner class RealEventListener : Player.EventListener, VideoListener {

        override fun onPlayerError(error: ExoPlaybackException) {
            Logger.t(TAG).e(error, error.message ?: "ExoPlayer cause error !!! ")
            eventListener?.onError(Exception(error))
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // When playWhenReady is true, READY means playing, and ENDED and IDLE both report
            // onStopped. When it is false, only READY is reported as paused.
            if (playWhenReady) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        eventListener?.onReady()
                        timer.start()
                    }
                    Player.STATE_BUFFERING -> eventListener?.onBuffering()
                    Player.STATE_ENDED, Player.STATE_IDLE -> eventListener?.onStopped()
                    else -> {}
                }
            } else {
                if (playbackState == Player.STATE_READY) {
                    eventListener?.onPaused()
                }
            }
        }

        override fun onRenderedFirstFrame() {
            eventListener?.onFirstFrame()
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            // Rotation and pixel ratio are dropped.
            eventListener?.onVideoSizeChanged(width, height)
        }
    }
}
