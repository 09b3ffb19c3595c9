package com.calridex.audiochat.onevone.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Camera settings of the call pages of one activity, and whether background video must pause. */
class VideoCallViewModel : ViewModel() {
    /**
     * Camera on and front-facing by default. The values survive configuration changes with the
     * ViewModel.
     */
    private var cameraEnabled = true
    private var frontCamera = true
    /**
     * Starts true, so background players pause until the value changes.
     */
    private val playerState = MutableLiveData(true)

    fun setCameraEnabled(enabled: Boolean) { cameraEnabled = enabled }
    fun isCameraEnabled() = cameraEnabled
    fun setFrontCamera(front: Boolean) { frontCamera = front }
    fun isFrontCamera() = frontCamera

    /** true: background video players pause (the camera preview is showing). */
    fun playerState(): LiveData<Boolean> = playerState
}
