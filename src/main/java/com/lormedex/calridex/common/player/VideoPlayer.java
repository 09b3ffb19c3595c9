package com.lormedex.calridex.common.player;

import android.view.TextureView;

/**
 * 视频播放器，由 {@link VideoPlayerFactory} 创建
 */
public interface VideoPlayer {

    void setPlayerListener(IMediaPlayer.SimpleListener listener);

    /**
     * 画面渲染到该 TextureView
     */
    void setTextureView(TextureView textureView);

    /**
     * @param uri 视频地址，如 file:// 或 http(s)://
     */
    void setDataSource(String uri);

    /**
     * @param volume 0 静音，1 最大
     */
    void setVolume(float volume);

    /**
     * 准备好后开始播放
     *
     * @param loop 是否循环播放
     */
    void play(boolean loop);

    /**
     * 释放播放器，之后不能再使用
     */
    void release();

    /** Whether a wired headset is plugged in (the call pages route audio by it). */
    static boolean isWiredHeadsetOn() {
        // Uses the application context. A missing AudioManager counts as no headset.
        android.media.AudioManager am = (android.media.AudioManager) tv.zenlemex.core.util.AppContextUtil.getContext()
                .getSystemService(android.content.Context.AUDIO_SERVICE);
        return am != null && am.isWiredHeadsetOn();
    }

    /** Set while a call page asks background videos to stay paused. */
    java.util.concurrent.atomic.AtomicBoolean PAUSED = new java.util.concurrent.atomic.AtomicBoolean();

    /** Asks the app's video players to pause (a call is showing its camera). */
    static void pause() {
        // Only sets the flag.
        PAUSED.set(true);
    }

    /** Lets the app's video players play again. */
    static void play() {
        // Only clears the flag.
        PAUSED.set(false);
    }
}
