/*
 * Drives one shared TRTCCloud engine for one-to-one calls: local and remote video views, entering
 * and leaving a room, mic mute, audio route and a pre-call speed test. The engine is created
 * lazily with beauty settings applied. Each method calls straight into that engine. isFrontCamera
 * is the one piece of state kept here: the camera methods update it, and switchCamera reads it.
 * enterRoom must run its steps in order: video encoder setup (video calls only), local audio
 * start, listener install, then room entry. A single instance bound to the application context is
 * exposed as instance.
 */
package com.calridex.audiochat.onevone.viewmodel

import android.content.Context
import com.gj.basemodule.BaseApp
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.login.model.MFConfig
import com.tencent.liteav.beauty.TXBeautyManager
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

class TRTCCallingImpl private constructor(context: Context) {

    /**
     * Built on first access, so the beauty style and level are applied once and every later call
     * reuses the same configured engine.
     */
    val trtcCloud: TRTCCloud by lazy {
        val trtcCloud = TRTCCloud.sharedInstance(context)
        with(trtcCloud) {
            //美颜风格;+ 设置美颜参数，取值范围[0 - 9]，0表示关闭
            with(beautyManager) {
                setBeautyStyle(TXBeautyManager.TXBeautyStyleNature)
                setBeautyLevel(6)
            }
        }
        trtcCloud
    }

    //当前内置了一个默认的listener
    object trtcCloudListener : TRTCCloudListener() {

    }

    /**
     * Tracks which camera the SDK was last told to use, because the SDK's switchCamera() only
     * toggles and takes no side.
     */
    private var isFrontCamera = true
    fun openCamera(isFrontCamera: Boolean, txCloudVideoView: TXCloudVideoView?) {
        // A null view makes the call a no-op and leaves isFrontCamera unchanged.
        txCloudVideoView?:return
        this.isFrontCamera = isFrontCamera
        trtcCloud.startLocalPreview(isFrontCamera, txCloudVideoView)
    }

    fun closeCamera() {
        trtcCloud.stopLocalPreview()
    }

    fun startRemoteView(userId: String,  txCloudVideoView: TXCloudVideoView?) {
        txCloudVideoView?:return
        trtcCloud.startRemoteView(userId, txCloudVideoView)
    }

    fun stopRemoteView(userId: String) {
        trtcCloud.stopRemoteView(userId)
    }

    fun switchCamera(isFrontCamera: Boolean) {
        // Skipping the toggle when the side already matches keeps the camera on the requested
        // side; for example, with state true and request true, it returns before toggling.
        if (this.isFrontCamera == isFrontCamera) return
        this.isFrontCamera = isFrontCamera
        trtcCloud.switchCamera()
    }

    fun startPreview(isFrontCamera: Boolean, txCloudVideoView: TXCloudVideoView) {
        this.isFrontCamera = isFrontCamera
        trtcCloud.startLocalPreview(isFrontCamera, txCloudVideoView)
    }

    fun stopPreview() {
        trtcCloud.stopLocalPreview()
    }


    /**
     * 进入房间
     */
    fun enterRoom(callType: Int, userId: String, userSig: String?, roomID: Int, streamId: String) {
        //初始化视频编码器的属性
        if (callType == TYPE_VIDEO_CALL) {
            // Encoder parameters are set only for video calls; audio calls keep the SDK defaults.
            val encoderParam = TRTCCloudDef.TRTCVideoEncParam()
            // 分辨率
            encoderParam.videoResolution = 108
            // 帧率
            encoderParam.videoFps = 15
            // 码率
            encoderParam.videoBitrate = 550
            // 分辨率适应模式
            encoderParam.videoResolutionMode = 1
            trtcCloud.setVideoEncoderParam(encoderParam)
            //启用自定义视频采集，采集到的视频数据通过{@link sendCustomVideoData}向SDK输入。
            trtcCloud.enableCustomVideoCapture(true)
        }
        // streamId is not a constructor argument here, so it is assigned on the object right after
        // building it.
        val loginParam = TRTCCloudDef.TRTCParams(sdkAppId, userId, userSig, roomID, "", "")
        loginParam.streamId = streamId
        // 角色，默认anchor（主播）
        loginParam.role = TRTCCloudDef.TRTCRoleAnchor

        //打开本地音频的采集和上行，该函数会启动麦克风采集，并将音频数据传输给云端，同一房间中的其他用户即可听到该用户
        trtcCloud.startLocalAudio()
        // The listener is installed before enterRoom so it is already in place when room callbacks
        // arrive.
        trtcCloud.setListener(trtcCloudListener)
        // Only TYPE_VIDEO_CALL (2) selects the video-call scene; any other value, TYPE_AUDIO_CALL
        // (1) included, enters with the audio-call scene.
        trtcCloud.enterRoom(loginParam, if (callType == TYPE_VIDEO_CALL) TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL else TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL)
    }

    /**
     * 离开房间
     */
    fun exitRoom() {
        // 关闭本地音频的采集和上行
        trtcCloud.stopLocalAudio()
        trtcCloud.stopPublishing()
        trtcCloud.exitRoom()
    }

    /**
     * 销毁房间
     */
    fun destroy() {
        // 停止本地视频采集预览
        trtcCloud.stopLocalPreview()
        // 关闭本地声音采集和上行
        trtcCloud.stopLocalAudio()
        // Unlike exitRoom, this also stops the local preview. The engine itself is kept, since the
        // singleton still holds it.
        trtcCloud.exitRoom()
    }


    /**
     * 设置麦克风静音
     *
     * @param isMute true：关闭麦克风；false：恢复使用麦克风
     */
    fun setMicMute(isMute: Boolean) {
        trtcCloud.muteLocalAudio(isMute)
    }


    /**
     * 开启网络测速（进入房间前）
     */
    fun startSpeedTest() {
        //开始测速，请在enterRoom之前调用
        val userSig = MFConfig.getInstance().userSig
        // Without a cached signature, the speed test is skipped with no error.
        if (userSig != null) {
            //sdk appId
            //用户id
            //签名校验
            trtcCloud.startSpeedTest(sdkAppId, UserInfoConfig.getInstance().id, userSig)
        }
    }

    /**
     * 设置音频播放模式
     *
     * @param isSpeaker true：使用扬声器 false：使用听筒
     */
    fun changeAudioRoute(isSpeaker: Boolean) {
        // false routes audio to the earpiece and true routes it to the speaker.
        trtcCloud.setAudioRoute(if (!isSpeaker) TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE else TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
    }


    /**
     * Reading holder from the companion creates the single instance. It uses BaseApp.appContext,
     * so it never holds an Activity context.
     */
    private object SingletonHolder {
        val holder = TRTCCallingImpl(BaseApp.appContext)
    }

    companion object {
        const val TYPE_AUDIO_CALL = 1
        const val TYPE_VIDEO_CALL = 2
        @JvmField
        val instance = SingletonHolder.holder
        /**
         * Used both for room entry and for the speed test.
         */
        val sdkAppId: Int = 1400492992
    }
}
