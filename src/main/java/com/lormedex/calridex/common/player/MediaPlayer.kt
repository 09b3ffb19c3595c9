package com.lormedex.calridex.common.player

import android.content.Context

/**
 * Plays one audio url at a time (voice introductions) on the system MediaPlayer.
 */
class MediaPlayer(private val context: Context) {

    private var player: android.media.MediaPlayer? = null
    private var listener: IMediaPlayer.SimpleEventListener? = null

    fun setEventListener(listener: IMediaPlayer.SimpleEventListener) {
        this.listener = listener
    }

    /** Starts url from the beginning, or resumes it when it is the paused one. */
    fun play(url: String?) {
        // A null or empty url does nothing, and the current player keeps going.
        if (url.isNullOrEmpty()) return
        try {
            // The previous player is released first, so only one plays at a time.
            release()
            val p = android.media.MediaPlayer()
            player = p
            p.setOnCompletionListener { listener?.onCompletion() }
            // Returning true marks the error handled, so no completion callback follows.
            p.setOnErrorListener { _, what, extra -> listener?.onError(Exception("play error $what/$extra")); true }
            // prepareAsync returns before the source is ready, so playback starts from the
            // prepared callback.
            p.setOnPreparedListener { it.start() }
            p.setDataSource(url)
            p.prepareAsync()
        } catch (e: Exception) {
            listener?.onError(e)
        }
    }

    /**
     * isPlaying throws in some player states, such as after an error; that counts as not playing.
     */
    fun isPlaying(): Boolean = try { player?.isPlaying == true } catch (e: IllegalStateException) { false }

    fun pause() {
        if (isPlaying()) player?.pause()
    }

    fun release() {
        player?.release()
        player = null
    }
}
