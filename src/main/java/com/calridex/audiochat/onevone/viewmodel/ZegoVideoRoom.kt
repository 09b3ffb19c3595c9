/*
 * Wraps the ZegoLiveRoom engine taken from ZegoApi for a one-to-one room: local preview, camera
 * control, device error reporting and playing a remote stream into a TextureView. Each
 * construction calls initUser with the current user id for both arguments and turns on
 * beautifying, so every new object repeats that setup. release() clears the preview view set by
 * startPreview and the callback installed by checkCameraAndMicrophone.
 */
package com.calridex.audiochat.onevone.viewmodel

import android.view.TextureView
import com.orhanobut.logger.Logger
import com.lormedex.social.room.DefaultZegoDeviceEventCallback
import com.calridex.audiochat.onevone.sdk.ZegoApi
import com.gj.basemodule.model.UserInfoConfig
import com.zego.zegoliveroom.ZegoLiveRoom
import tv.zenlemex.core.util.NetworkUtil
import tv.zenlemex.core.util.AppContextUtil

/**
 * description 一对一语音房间
 */
class ZegoVideoRoom {


    companion object {
        private const val TAG = "ZegoVideoRoom"
    }

    /**
     * Read from ZegoApi only after initUser, so it already carries the current user.
     */
    private val zegoRoom: ZegoLiveRoom

    init {
        ZegoApi.getZegoApi().initUser(UserInfoConfig.getInstance().id, UserInfoConfig.getInstance().id)
        zegoRoom = ZegoApi.getZegoApi().zegoRoom
        // 美颜
        zegoRoom.enableBeautifying(3)
    }

    // 开启预览
    fun startPreview(textureView: TextureView): Boolean {
        zegoRoom.setPreviewView(textureView)
        zegoRoom.setPreviewViewMode(1)
        // Returns the engine's result so callers can tell whether the preview started.
        return zegoRoom.startPreview()
    }


    // 检查摄像头和麦克风
    fun checkCameraAndMicrophone(errorBlock: () -> Unit) {
        // Replaces any device callback registered earlier. errorBlock runs on every device error,
        // before the details are logged.
        zegoRoom.setZegoDeviceEventCallback(object : DefaultZegoDeviceEventCallback() {
            override fun onDeviceError(deviceName: String?, errorCode: Int) {
                // 直接回调出去
                errorBlock()
                Logger.t(TAG).d("deviceName : $deviceName, errorCode : $errorCode")
            }
        })
    }


    // 解除设备回调
    fun release() {
        // Clearing both drops the engine's references to the TextureView and to errorBlock.
        zegoRoom.setPreviewView(null)
        zegoRoom.setZegoDeviceEventCallback(null)
    }

    // 前后摄像头
    fun switchCamera(isFront: Boolean) {
        zegoRoom.setFrontCam(isFront)
    }

    // 播放
    fun updatePlayView(streamID: String, textureView: TextureView?) {
        zegoRoom.updatePlayView(streamID, textureView)
    }

    // 相机开关
    fun enableCamera(isEnable: Boolean) {
        Logger.d("需要设置相机状态：" + isEnable)
        zegoRoom.enableCamera(isEnable)
    }

    // 停止预览，forceStop为true时直接停止
    @JvmOverloads
    fun stopPreview(forceStop: Boolean = false) {
        // With forceStop false, the preview stops only when the network is unavailable; on a
        // connected device, stopPreview() does nothing.
        if (forceStop) {
            zegoRoom.stopPreview()
        } else {
            // 网络不可用时将预览暂停
            if (!NetworkUtil.isNetworkAvailable(AppContextUtil.getContext())) {
                zegoRoom.stopPreview()
            }
        }
    }

    fun startPlay(streamID: String, textureView: TextureView) {
        // Once the stream starts, the view mode is set, and video and audio playback are both
        // activated for that stream ID.
        zegoRoom.startPlayingStream(streamID, textureView)
        zegoRoom.setViewMode(1, streamID)
        zegoRoom.activateVideoPlayStream(streamID, true)
        zegoRoom.activateAudioPlayStream(streamID, true)
    }

}
