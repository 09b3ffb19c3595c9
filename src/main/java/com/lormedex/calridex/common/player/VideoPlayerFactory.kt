package com.lormedex.calridex.common.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.TextureView

/**
 * 创建视频播放器
 */
object VideoPlayerFactory {

    /**
     * @param requestAudioFocus 播放时是否申请音频焦点；静音的背景视频传 false，不打断其他应用的声音
     */
    fun create(context: Context, requestAudioFocus: Boolean): VideoPlayer =
        MediaVideoPlayer(context.applicationContext, requestAudioFocus)

    /** An audio player (voice introductions). */
    fun create(context: Context): com.lormedex.calridex.common.player.MediaPlayer =
        com.lormedex.calridex.common.player.MediaPlayer(context.applicationContext)
}

/**
 * 基于系统 MediaPlayer 的播放器：画面渲染到 TextureView 的 SurfaceTexture 上
 */
private class MediaVideoPlayer(
    private val context: Context,
    private val requestAudioFocus: Boolean
) : VideoPlayer, TextureView.SurfaceTextureListener, AudioManager.OnAudioFocusChangeListener {

    companion object {
        private const val TAG = "VideoPlayer"
    }

    /**
     * One system player per instance; after release(), a new instance is needed.
     */
    private val mediaPlayer = MediaPlayer()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: IMediaPlayer.SimpleListener? = null
    private var textureView: TextureView? = null
    private var surface: Surface? = null
    /**
     * hasSource is set once setDataSource succeeds.
     */
    private var hasSource = false
    /**
     * preparing spans prepareAsync until onPrepared, so prepareAsync is never called twice.
     */
    private var preparing = false
    private var prepared = false
    /**
     * failed is never cleared, so after any error play() does nothing for this instance.
     */
    private var failed = false
    /**
     * Lets a play() call made before preparation finished start playback once prepared.
     */
    private var playWhenReady = false
    private var released = false

    init {
        mediaPlayer.setOnPreparedListener {
            preparing = false
            prepared = true
            if (playWhenReady) {
                start()
            }
        }
        mediaPlayer.setOnVideoSizeChangedListener { _, width, height ->
            // 0 x 0 is reported while the size is still unknown.
            if (width > 0 && height > 0) {
                listener?.onVideoSizeChanged(width, height)
            }
        }
        mediaPlayer.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                listener?.onRenderingStart()
            }
            // false leaves the info event unconsumed.
            false
        }
        mediaPlayer.setOnErrorListener { _, what, extra ->
            Log.w(TAG, "playback error what=$what extra=$extra")
            // From here on, play() returns early.
            failed = true
            preparing = false
            prepared = false
            // Handled here, so no completion callback follows the error.
            true
        }
    }

    override fun setPlayerListener(listener: IMediaPlayer.SimpleListener?) {
        this.listener = listener
    }

    override fun setTextureView(textureView: TextureView) {
        // The old view's listener is cleared only if it still points here, so a view another
        // player has taken over keeps its listener.
        this.textureView?.let {
            if (it !== textureView && it.surfaceTextureListener === this) {
                it.surfaceTextureListener = null
            }
        }
        this.textureView = textureView
        textureView.surfaceTextureListener = this
        // An already available texture gets no onSurfaceTextureAvailable call.
        textureView.surfaceTexture?.let { attachSurface(it) }
    }

    override fun setDataSource(uri: String) {
        if (released) {
            return
        }
        try {
            // The system player accepts a source only while idle. A second call throws, is caught,
            // and marks this player failed.
            mediaPlayer.setDataSource(context, Uri.parse(uri))
            hasSource = true
        } catch (e: Exception) {
            Log.w(TAG, "cannot open $uri", e)
            failed = true
        }
    }

    override fun setVolume(volume: Float) {
        if (!released) {
            mediaPlayer.setVolume(volume, volume)
        }
    }

    override fun play(loop: Boolean) {
        if (released || failed || !hasSource) {
            return
        }
        // Looping is set on every play(), so the latest call decides it.
        mediaPlayer.isLooping = loop
        playWhenReady = true
        // If preparation is still running, only playWhenReady is set, and the prepared callback
        // starts playback.
        if (prepared) {
            start()
        } else if (!preparing) {
            preparing = true
            mediaPlayer.prepareAsync()
        }
    }

    private fun start() {
        // Focus is requested on every start, but only when asked for, so muted background videos
        // leave other apps' sound alone.
        if (requestAudioFocus) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
        mediaPlayer.start()
    }

    override fun release() {
        if (released) {
            return
        }
        // Set first, so callbacks and calls arriving during or after release return early.
        released = true
        playWhenReady = false
        textureView?.let {
            if (it.surfaceTextureListener === this) {
                it.surfaceTextureListener = null
            }
        }
        textureView = null
        listener = null
        // The player is released before its surface, so it never renders into a released surface.
        mediaPlayer.release()
        surface?.release()
        surface = null
        // Focus is abandoned only when it was requested, matching start().
        if (requestAudioFocus) {
            audioManager.abandonAudioFocus(this)
        }
    }

    private fun attachSurface(texture: SurfaceTexture) {
        if (released) {
            return
        }
        // A previous surface, for example from an earlier texture, is released before being
        // replaced.
        surface?.release()
        val newSurface = Surface(texture)
        surface = newSurface
        mediaPlayer.setSurface(newSurface)
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        attachSurface(texture)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        // The player is detached before the surface is released, so it stops rendering into it.
        if (!released) {
            mediaPlayer.setSurface(null)
        }
        surface?.release()
        surface = null
        // true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Focus changes before preparation, or after release, are ignored.
        if (released || !prepared) {
            return
        }
        when (focusChange) {
            // Both permanent and transient loss pause playback.
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                if (mediaPlayer.isPlaying) mediaPlayer.pause()
            // Playback resumes only if play() asked for it; release() clears playWhenReady.
            AudioManager.AUDIOFOCUS_GAIN ->
                if (playWhenReady && !mediaPlayer.isPlaying) mediaPlayer.start()
        }
    }
}
