/*
 * Shows the caller's own camera preview while an outgoing video call waits, with buttons to turn
 * the camera on or off, flip between front and back, and hang up. Camera state lives in the
 * activity-scoped VideoCallViewModel. Each control flips the view model's value first and then
 * pushes it to ZegoVideoRoom, so the room follows the view model. The preview starts in onResume
 * and stops in onPause, and toggling the camera also starts or stops it. viewModel is lateinit and
 * only set in initMembers, so setEventsListeners and the click handlers rely on initMembers having
 * run first.
 */
package com.calridex.audiochat.onevone.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lormedex.calridex.common.player.VideoPlayer
import com.calridex.audiochat.R
import com.calridex.audiochat.onevone.models.Person
import com.calridex.audiochat.onevone.viewmodel.VideoCallViewModel
import com.calridex.audiochat.onevone.viewmodel.ZegoVideoRoom
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import tv.zenlemex.core.util.AppContextUtil

class VideoCallOutgoingFragmentV1 : CallUpFragment() {

    /**
     * Obtained from the activity, so any fragment of the same activity that asks for
     * VideoCallViewModel gets this same instance and its camera flags.
     */
    private lateinit var viewModel: VideoCallViewModel
    private lateinit var zegoRoom: ZegoVideoRoom

    override fun getLayoutRes(): Int = R.layout.fragment_video_call_outgoing_v1

    override fun initMembers() {
        super.initMembers()

        zegoRoom = ZegoVideoRoom()

        // Resets the camera to on and front-facing each time initMembers runs, even if the shared
        // view model held other values.
        viewModel = ViewModelProvider(requireActivity()).get(VideoCallViewModel::class.java).apply {
            setCameraEnabled(true)
            setFrontCamera(true)
        }

        // Mirrors the defaults just written to the view model, so room and view model start out in
        // agreement.
        zegoRoom.apply {
            enableCamera(true)
            switchCamera(true)
        }

        initImmersion()
    }

    fun initImmersion() {
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .titleBar(R.id.topView, false)
            .transparentStatusBar()
            .init()
    }

    override fun setEventsListeners() {
        requireView().findViewById<ImageView>(R.id.ivCameraEnable).setOnClickListener { toggleCamera() }
        requireView().findViewById<ImageView>(R.id.ivCameraSwitch).setOnClickListener { switchCamera() }
        requireView().findViewById<ImageView>(R.id.ivHandUp).setOnClickListener { hangUp() }

        // A true value pauses the shared VideoPlayer and a false value resumes it.
        viewModel.playerState().observe(this, Observer {
            if (it) {
                VideoPlayer.pause()
            } else {
                VideoPlayer.play()
            }
        })
    }

    /**
     * Ties the camera preview to the foreground, so it is released whenever the fragment pauses.
     */
    override fun onResume() {
        super.onResume()
        startPreview()
    }

    override fun onPause() {
        super.onPause()
        stopPreview()
    }

    /**
     * Besides the base handling, stops the local preview when the call is refused.
     */
    override fun refusePhone(reason: String?) {
        super.refusePhone(reason)
        zegoRoom.stopPreview(true)
    }

    private fun startPreview() {
        Logger.d("呼出页面 开启预览")
        zegoRoom.startPreview(requireView().findViewById(R.id.textureViewLarge))
    }

    private fun stopPreview() {
        Logger.d("呼出页面 关闭预览")
        zegoRoom.stopPreview(true)
    }

    private fun switchCamera() {
        // The flag is flipped first and then read back, so the room and the toast both see the new
        // value. For example, front true becomes false, which gives switchCamera(false) and the
        // back-camera toast.
        viewModel.setFrontCamera(!viewModel.isFrontCamera())
        zegoRoom.switchCamera(viewModel.isFrontCamera())
        if (viewModel.isFrontCamera()) {
            AppContextUtil.showToast(R.string.turn_to_front_camera)
        } else {
            AppContextUtil.showToast(R.string.turn_to_back_camera)
        }
    }

    private fun toggleCamera() {
        // Uses the same write-then-read order as switchCamera. The icon and label then show the
        // action now available: an enabled camera shows the close selector and the close-camera
        // text.
        viewModel.setCameraEnabled(!viewModel.isCameraEnabled())
        zegoRoom.enableCamera(viewModel.isCameraEnabled())
        AppContextUtil.showToast(
            if (viewModel.isCameraEnabled()) R.string.camera_opened else R.string.camera_closed
        )
        val ivCameraEnable = requireView().findViewById<View>(R.id.ivCameraEnable) as ImageView
        ivCameraEnable.setBackgroundResource(if (viewModel.isCameraEnabled())
            R.drawable.btn_camera_close_selector else R.drawable.btn_camera_open_selector
        )

        val tvCameraEnable = requireView().findViewById<View>(R.id.tvCameraEnable) as TextView
        tvCameraEnable.text = AppContextUtil.getString(
            if (viewModel.isCameraEnabled()) R.string.close_camera
            else R.string.open_camera
        )

        // Keeps the preview in step with the new camera state.
        if (viewModel.isCameraEnabled())
            startPreview()
        else
            stopPreview()

        // When the camera is off, covers the large preview area so no stale frame stays visible.
        showBlackCover(!viewModel.isCameraEnabled())
    }

    private fun showBlackCover(isShow: Boolean) {
        val coverBig = requireView().findViewById<View>(R.id.coverBig)
        coverBig.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun initUser(person: Person) {
        // Returns early if there is no view yet or it lacks tvNickname, so a late call here does
        // not throw from requireView.
        if (view?.findViewById<View>(R.id.tvNickname) == null)
            return

        val tvNickname = requireView().findViewById<TextView>(R.id.tvNickname)

        tvNickname.text = person.nickname

        ImageLoader.getInstance().load(
            context, requireView().findViewById<View>(R.id.ivAvatar) as CornerImageView, person.headPic
        )
    }

    companion object {
        /**
         * Stores only the uid, under uidKey, in the fragment's arguments.
         */
        fun newInstance(uid: String): VideoCallOutgoingFragmentV1 {
            return VideoCallOutgoingFragmentV1().apply { arguments = Bundle().apply { putString(uidKey, uid) } }
        }
    }

    override fun isVideoCall(): Boolean {
        return true
    }
}
