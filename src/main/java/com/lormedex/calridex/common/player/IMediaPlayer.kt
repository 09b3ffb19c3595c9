package com.lormedex.calridex.common.player

/**
 * 媒体播放器
 */
interface IMediaPlayer {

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
        open fun onCompletion() {}

        open fun onError(e: Exception) {}
    }
}
