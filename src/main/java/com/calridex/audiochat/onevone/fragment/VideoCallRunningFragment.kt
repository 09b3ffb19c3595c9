/*
 * Drives the screen of a one-to-one video call that is already running. It renders through one of
 * two view sets: TextureViews normally, or a SenseCameraView with a TXCloudVideoView when
 * getRtcType() is 1. Local preview and remote playback go through ChatCallManager, while camera,
 * layout and background flags live in getCallStatus() and are read back on each redraw. Lifecycle
 * hooks turn local video off in onStop unless a small window is active, and restore it in onStart.
 * A CleanerHandler hides the control group ten seconds after it is shown, and EventBus
 * registration lasts from initMembers to onDestroyView.
 */
package com.calridex.audiochat.onevone.fragment

import android.content.res.Resources
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger
import com.lormedex.calridex.event.OnCallView2SmalldEvent
import com.calridex.audiochat.R
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.calridex.audiochat.onevone.contract.CallingContract
import com.calridex.audiochat.onevone.event.CallStateEvent
import com.calridex.audiochat.onevone.presenter.VideoCallRunningPresenter
import com.gj.basemodule.common.Constants
import com.gj.basemodule.db.AppDatabase
import com.gj.basemodule.listener.GiftPanelVisibilityListener
import com.gj.basemodule.listener.ICallGiftPanelInterface
import com.gj.basemodule.route.service.ChatNormalService
import com.gj.basemodule.ui.dialog.DialogBuilder
import com.gj.basemodule.ui.widget.MovableFrameLayout
import com.gj.basemodule.utils.FragmentHelper
import com.gyf.immersionbar.ImmersionBar
import com.tencent.rtmp.ui.TXCloudVideoView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sensetime.senseme.com.effects.SenseCameraView
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.AppContextUtil

/**
 * @className VideoCallRunningFragment
 * @description 聊天界面-视频通话运行时
 */
class VideoCallRunningFragment : CallingFragment() {

    /**
     * One-shot delayed task that posts itself as its own Runnable. The no-argument Handler
     * constructor binds it to the looper of the constructing thread, which is the main thread
     * because initWidgets builds it.
     */
    class CleanerHandler(private val task: () -> Unit) : Handler(), Runnable {
        companion object {
            private const val INTERVAL = 10000L
        }

        /**
         * Cleared by start and set by cancel; run checks it before invoking the task.
         */
        private var isCancelled = false

        /**
         * Removing the pending post first keeps at most one run queued. Repeated calls therefore
         * push the deadline to 10 000 ms after the latest call instead of stacking runs.
         */
        fun start() {
            isCancelled = false
            removeCallbacks(this)
            postDelayed(this, INTERVAL)
        }

        fun cancel() {
            isCancelled = true
            removeCallbacks(this)
        }

        /**
         * Does not re-post itself, so the task fires at most once per start.
         */
        override fun run() {
            if (isCancelled) {
                return
            }
            task()
        }
    }

    /**
     * Assigned in initWidgets; onDestroyView calls cancel on it, so it must be initialised before
     * the view is torn down.
     */
    private lateinit var cleaner: CleanerHandler
    override fun getLayoutRes() = R.layout.fragment_video_call_running

    /**
     * Records a front/back switch requested while the local camera is off. It toggles rather than
     * sets, so two switches while off cancel out and nothing is applied when the camera comes back
     * on.
     */
    private var cameraSwitchPending = false
    /**
     * Lets the first onResume apply a back-camera choice already stored in the call status.
     */
    var isFirstInit = true

    /**
     * updateBlackCover runs here, before initWidgets, so the covers match the stored camera state
     * from the start. The isRegistered check is needed because EventBus throws when the same
     * subscriber registers twice.
     */
    override fun initMembers() {
        super.initMembers()
        //初始化
        updateBlackCover()
        initImmersion()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun initImmersion() {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .titleBar(R.id.topView, false)
                .transparentStatusBar()
                .init()
    }

    private lateinit var giftPanel: ICallGiftPanelInterface
    /**
     * CURRENT_TARGET_ID falls back to an empty string when there is no target id. The
     * CallStateEvent is posted 500 ms later through the inherited handler rather than
     * synchronously.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        initFragments()
        CURRENT_TARGET_ID = getTargetId() ?: ""
        handler.postDelayed({
            EventBus.getDefault().post(CallStateEvent(getTargetId() ?: ""))
        }, 500)
    }

    /**
     * Each container is looked up first, so a fragment already restored by the child
     * FragmentManager is reused instead of being added a second time. The cast throws
     * ClassCastException if the panel fragment does not implement ICallGiftPanelInterface. The
     * visibility listener reports the panel state to updateGiftPanelState as 1 for shown and 0 for
     * hidden.
     */
    private fun initFragments() {
        if (childFragmentManager.findFragmentById(R.id.containerGiftPlay) == null) {
            val serviceFragment = ARouter.getInstance().navigation(ChatNormalService::class.java).getGiftPlayFragment(getTargetId())
            FragmentHelper.addFragment(childFragmentManager, serviceFragment, R.id.containerGiftPlay)
        }
        var searchFragment: Fragment? = childFragmentManager.findFragmentById(R.id.containerGiftPanel)
        if (searchFragment == null) {
            searchFragment = ARouter.getInstance().navigation(ChatNormalService::class.java).getGiftPanelFragment(getTargetId())
            FragmentHelper.addFragment(childFragmentManager, searchFragment, R.id.containerGiftPanel)
        }
        giftPanel = searchFragment as ICallGiftPanelInterface
        giftPanel.setOnVisibilityChangedListener(object : GiftPanelVisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                updateGiftPanelState(if (visible) 1 else 0)
            }

        })
    }

    override fun initWidgets() {
        super.initWidgets()
        Logger.d("进入了通话中的页面....")
        // The cleaner starts at once, so the controls disappear ten seconds after the screen opens
        // unless the user interacts with them.
        cleaner = CleanerHandler {
            requireView().findViewById<Group>(R.id.groupClean).setVisibility(View.GONE)
            requireView().findViewById<View>(R.id.vFixEggPainfulBug).setVisibility(View.VISIBLE)
        }.apply { start() }
        // A call that is already flagged as in the background turns local video off immediately.
        if (getCallStatus().isInBackground()) {
            //后台
            Logger.d("通话中关闭相机了....")
            pauseCallCamera()
        }
        refreshCameraUI()
        // ivHandUp's isShown stands in for whether groupClean is visible. A tap while the controls
        // show hides them at once and cancels the timer. A tap while they are hidden shows them
        // and restarts the ten-second countdown. groupClean and vFixEggPainfulBug always take
        // opposite visibilities.
        cleanTriggerView.setOnClickListener {
            val view = requireView().findViewById<ImageView>(R.id.ivHandUp)
            if (view.isShown) {
                cleaner.cancel()
                requireView().findViewById<Group>(R.id.groupClean).setVisibility(View.GONE)
                requireView().findViewById<View>(R.id.vFixEggPainfulBug).setVisibility(View.VISIBLE)
            } else {
                //start clean
                requireView().findViewById<Group>(R.id.groupClean).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.vFixEggPainfulBug).setVisibility(View.GONE)
                cleaner.start()
            }
        }
        // Exactly one view set is visible per mode; the other pair is GONE so it takes no layout
        // space.
        if (isTrtcMode()) {
            requireView().findViewById<TextureView>(R.id.textureViewLarge).setVisibility(View.GONE)
            requireView().findViewById<TextureView>(R.id.textureViewSmall).setVisibility(View.GONE)
            requireView().findViewById<SenseCameraView>(R.id.senseCameraView).setVisibility(View.VISIBLE)
            requireView().findViewById<TXCloudVideoView>(R.id.vTXCloudVideoView).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<TextureView>(R.id.textureViewLarge).setVisibility(View.VISIBLE)
            requireView().findViewById<TextureView>(R.id.textureViewSmall).setVisibility(View.VISIBLE)
            requireView().findViewById<SenseCameraView>(R.id.senseCameraView).setVisibility(View.GONE)
            requireView().findViewById<TXCloudVideoView>(R.id.vTXCloudVideoView).setVisibility(View.GONE)
        }

        // Runs after layout so measuredWidth is known. x is the screen width minus the larger of
        // that width and 120dp, minus 14dp. On a 1080 px screen at density 3, a view narrower than
        // 360 px gets x = 1080 − 360 − 42 = 678. y sits 16dp below the bottom of tvReport.
        requireView().findViewById<MovableFrameLayout>(R.id.seMovable).post {
            requireView().findViewById<MovableFrameLayout>(R.id.seMovable).x = (Resources.getSystem().displayMetrics.widthPixels
                    - Math.max(requireView().findViewById<MovableFrameLayout>(R.id.seMovable).measuredWidth, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(120F))).toFloat() - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(14F)
            requireView().findViewById<MovableFrameLayout>(R.id.seMovable).y = requireView().findViewById<TextView>(R.id.tvReport).run {
                bottom.toFloat() + com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(16F)
            }
        }
    }

    override fun initPresenter(): CallingContract.Presenter = VideoCallRunningPresenter(this)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun setEventsListeners() {
        requireView().findViewById<TextView>(R.id.vMemoryWarning).setOnClickListener {
            // Ignores rapid repeat taps, so only one dialog opens.
            if (AppContextUtil.isFastDoubleClick()) return@setOnClickListener
            DialogBuilder.NormalDialogBuilder(requireContext()).setMessage(R.string.call_low_memory_tips).setPositiveText("知道了").setCancelable(true).setCanceledOnTouchOutside(true).build().show()
        }
        requireView().findViewById<ImageView>(R.id.ivHandUp).setOnClickListener {
            hangUp()
        }
        requireView().findViewById<ImageView>(R.id.ivCameraEnable).setOnClickListener {
            if (AppContextUtil.isFastDoubleClick()) return@setOnClickListener
            enableCamera2()
        }
        requireView().findViewById<ImageView>(R.id.ivCameraSwitch).setOnClickListener {
            switchCamera()
        }
        // The SenseCameraView is stopped before the switch to a small window, the same sequence
        // onMainEvent uses.
        requireView().findViewById<ImageView>(R.id.ivSmall).setOnClickListener {
            requireView().findViewById<SenseCameraView>(R.id.senseCameraView).stopCamera()
            getCallStatus().switchToSmallWindow()
        }
        //举报
        requireView().findViewById<TextView>(R.id.tvReport).setOnClickListener {
            ARouter.getInstance().build("/chat/ReportActivity")
                    .withString("report_id", getTargetId())
                    .withString("report_type", Constants.COMMON_REPORT_TYPE_VIDEO_DATE)
                    .navigation(activity, 0)
        }
        //touch
        requireView().findViewById<MovableFrameLayout>(R.id.txMovable).setOnClickListener {
            cleanTriggerView.performClick()
        }
        requireView().findViewById<MovableFrameLayout>(R.id.seMovable).setOnClickListener {
            switchBigSmall()
        }
        //充值
        requireView().findViewById<TextView>(R.id.tvRecharge).setOnClickListener {
            showRecharge()
        }
        //礼物
        requireView().findViewById<ImageView>(R.id.ivGift).setOnClickListener {
            getCallStatus().onGiftClick()
            giftPanel.showPanel()
        }
    }



    /**
     * The preview-small flag is flipped first, and every later read sees the new value. In TRTC
     * mode the two movable frames trade layout params and x/y positions. The frame that is now
     * small gets elevation 10 and keeps its taps for switching back, while the large one forwards
     * taps to the control toggle. Otherwise the preview and the remote stream are re-bound to the
     * swapped TextureViews.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun switchBigSmall() {
        getCallStatus().setPreviewSmall(!getCallStatus().isPreviewSmall())
        if (isTrtcMode()) {
            val txLayoutParams = ConstraintLayout.LayoutParams(requireView().findViewById<MovableFrameLayout>(R.id.txMovable).layoutParams)
            val seLayoutParams = ConstraintLayout.LayoutParams(requireView().findViewById<MovableFrameLayout>(R.id.seMovable).layoutParams)
            //记录origin
            val txPoint = PointF(requireView().findViewById<MovableFrameLayout>(R.id.txMovable).x, requireView().findViewById<MovableFrameLayout>(R.id.txMovable).y)
            val sePoint = PointF(requireView().findViewById<MovableFrameLayout>(R.id.seMovable).x, requireView().findViewById<MovableFrameLayout>(R.id.seMovable).y)

            requireView().findViewById<MovableFrameLayout>(R.id.seMovable).apply { layoutParams = txLayoutParams }
            requireView().findViewById<MovableFrameLayout>(R.id.txMovable).apply { layoutParams = seLayoutParams }

            requireView().findViewById<MovableFrameLayout>(R.id.seMovable).apply { x = txPoint.x }
            requireView().findViewById<MovableFrameLayout>(R.id.seMovable).apply { y = txPoint.y }

            requireView().findViewById<MovableFrameLayout>(R.id.txMovable).apply { x = sePoint.x }
            requireView().findViewById<MovableFrameLayout>(R.id.txMovable).apply { y = sePoint.y }
            if (getCallStatus().isPreviewSmall()) {
                requireView().findViewById<MovableFrameLayout>(R.id.seMovable).elevation = 10f
                requireView().findViewById<MovableFrameLayout>(R.id.txMovable).elevation = 0f
                requireView().findViewById<MovableFrameLayout>(R.id.seMovable).setOnClickListener { switchBigSmall() }
                requireView().findViewById<MovableFrameLayout>(R.id.txMovable).setOnClickListener { cleanTriggerView.performClick() }
            } else {
                requireView().findViewById<MovableFrameLayout>(R.id.txMovable).elevation = 10f
                requireView().findViewById<MovableFrameLayout>(R.id.seMovable).elevation = 0f
                requireView().findViewById<MovableFrameLayout>(R.id.txMovable).setOnClickListener { switchBigSmall() }
                requireView().findViewById<MovableFrameLayout>(R.id.seMovable).setOnClickListener { cleanTriggerView.performClick() }
            }
        } else {
            updatePreview()
            updatePlayView()
        }
        updateBlackCover()
    }

    private fun updatePlayView() {
        if (isTrtcMode()) {
            ChatCallManager.getInstance().switchTrtcPlayView(getOtherPlayUI2())
        } else {
            ChatCallManager.getInstance().switchPlayView(getOtherPlayUI())
        }
    }

    /**
     * The front/back flag always flips. The hardware switch happens now only if the camera is on;
     * otherwise it is deferred through cameraSwitchPending. The toast describes the new flag.
     */
    private fun switchCamera() {
        getCallStatus().setFrontCamera(!getCallStatus().isFrontCamera())
        if (getCallStatus().isCameraEnable()) {
            ChatCallManager.getInstance().switchCamera(getCallStatus().isFrontCamera())
        } else {
            cameraSwitchPending = !cameraSwitchPending
        }
        if (getCallStatus().isFrontCamera()) {
            //前摄像头
            AppContextUtil.showToast(R.string.turn_to_front_camera)
        } else {
            //后摄像头
            AppContextUtil.showToast(R.string.turn_to_back_camera)
        }
    }

    /**
     * The button shows the action that is available: the close selector and "close camera" while
     * the camera is enabled, and the open versions while it is off.
     */
    private fun refreshCameraUI() {
        requireView().findViewById<ImageView>(R.id.ivCameraEnable).setBackgroundResource(if (getCallStatus().isCameraEnable()) R.drawable.btn_camera_close_selector else R.drawable.btn_camera_open_selector)
        requireView().findViewById<TextView>(R.id.tvCameraEnable).text = AppContextUtil.getString(if (getCallStatus().isCameraEnable()) R.string.close_camera else R.string.open_camera)
    }

    /**
     * Toggles the stored camera flag and refreshes the button. Enabling restarts the preview
     * before applying any deferred switch, because the switch needs a running camera. Disabling
     * drops the deferred switch and stops the preview. enableLocalVideo then receives the new
     * state, and the covers are redrawn.
     */
    private fun enableCamera2() {
        Log.d(TAG, "enableCamera() called")
        getCallStatus().setCameraEnable(!getCallStatus().isCameraEnable())
        //refresh UI
        refreshCameraUI()
        AppContextUtil.showToast(if (getCallStatus().isCameraEnable()) R.string.camera_opened else R.string.camera_closed)
        if (getCallStatus().isCameraEnable()) {
            updatePreview()
            //开启相机后再去执行摄像头切换
            if (cameraSwitchPending) ChatCallManager.getInstance().switchCamera(getCallStatus().isFrontCamera())
        } else {
            cameraSwitchPending = false
            stopPreview()
        }
        ChatCallManager.getInstance().enableLocalVideo(getCallStatus().isCameraEnable())
        updateBlackCover()
    }

    /**
     * 更新黑屏布局
     */
    private fun updateBlackCover() {
        updateBlackCoverUI(getCallStatus().isCameraEnable(), getCallStatus().isPreviewSmall(), true)
        updateBlackCoverUI(getCallStatus().isOtherCameraEnable(), !getCallStatus().isPreviewSmall(), false)
    }

    /**
     * In TRTC mode only the local state matters, and it toggles coverSmall between INVISIBLE and
     * VISIBLE; remote calls change nothing. In the other mode, an enabled camera hides its slot's
     * cover. A disabled camera shows the cover in black for the local side, or in
     * a_bg_color_333333 for the remote side.
     */
    private fun updateBlackCoverUI(isCameraEnable: Boolean, isPreviewUISmall: Boolean, isMyself: Boolean) {
        if (isTrtcMode()) {
            if (isMyself) {
                requireView().findViewById<View>(R.id.coverSmall).setVisibility(if (isCameraEnable) View.INVISIBLE else View.VISIBLE)
            }
        } else {
            if (isCameraEnable) {
                if (isPreviewUISmall) {
                    requireView().findViewById<View>(R.id.coverSmall).setVisibility(View.GONE)
                } else {
                    requireView().findViewById<View>(R.id.coverBig).setVisibility(View.GONE)
                }
            } else {
                val color = AppContextUtil.getColor(if (isMyself) R.color.black else R.color.a_bg_color_333333)
                if (isPreviewUISmall) {
                    requireView().findViewById<View>(R.id.coverSmall).setBackgroundColor(color)
                    requireView().findViewById<View>(R.id.coverSmall).setVisibility(View.VISIBLE)
                } else {
                    requireView().findViewById<View>(R.id.coverBig).setBackgroundColor(color)
                    requireView().findViewById<View>(R.id.coverBig).setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Delivered on the main thread, where the view lookups must run. It does the same as tapping
     * ivSmall.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMainEvent(event: OnCallView2SmalldEvent) {
        requireView().findViewById<SenseCameraView>(R.id.senseCameraView).stopCamera()
        getCallStatus().switchToSmallWindow()
    }

    /**
     * When haveStream is true, the existing remote stream is only moved onto the current play
     * view. Otherwise playback of streamID starts on that view.
     */
    override fun startPlayVideo(streamID: String, haveStream: Boolean) {
        LogUtils.d(TAG, "startPlayVideo haveStream : $haveStream")

        if (isTrtcMode()) {
            //play
            if (haveStream) {
                ChatCallManager.getInstance().switchTrtcPlayView(getOtherPlayUI2())
            } else ChatCallManager.getInstance().startTrtcPlay(streamID, getOtherPlayUI2())
        } else {
            if (haveStream) {
                ChatCallManager.getInstance().switchPlayView(getOtherPlayUI())
            } else ChatCallManager.getInstance().startPlay(streamID, getOtherPlayUI())
        }
    }

    private fun updatePreview() {
        if (isTrtcMode()) {
            ChatCallManager.getInstance().startTrtcPreview(getMyPreviewUI2(), false)
        } else {
            ChatCallManager.getInstance().startPreview(getMyPreviewUI())
        }
    }

    /**
     * Paired with getOtherPlayUI: both read the same flag and pick opposite TextureViews, so the
     * local preview and the remote stream never share one.
     */
    private fun getMyPreviewUI(): TextureView {
        return if (getCallStatus().isPreviewSmall()) {
            requireView().findViewById(R.id.textureViewSmall)
        } else {
            requireView().findViewById(R.id.textureViewLarge)
        }
    }

    private fun getOtherPlayUI(): TextureView {
        return if (getCallStatus().isPreviewSmall()) {
            requireView().findViewById(R.id.textureViewLarge)
        } else {
            requireView().findViewById(R.id.textureViewSmall)
        }
    }

    private fun getMyPreviewUI2(): SenseCameraView {
        return requireView().findViewById<SenseCameraView>(R.id.senseCameraView)
    }

    private fun getOtherPlayUI2(): TXCloudVideoView {
        return requireView().findViewById<TXCloudVideoView>(R.id.vTXCloudVideoView)
    }

    /**
     * An rtc type of 1 selects the SenseCameraView / TXCloudVideoView path in every branch of this
     * class.
     */
    private fun isTrtcMode() = getRtcType() == 1


    private fun stopPreview() {
        Logger.d("通话中，停止预览")
        ChatCallManager.getInstance().stopPreview()
    }

    /**
     * Does nothing once the fragment has no view. The text is set from the TextView's message
     * queue, so callers off the main thread never touch the view directly.
     */
    override fun updateTime(time: String?) {
        view?.findViewById<TextView>(R.id.tvTimer)?.post {
            view?.findViewById<TextView>(R.id.tvTimer)?.text = time
        }
    }

    override fun initUser(userName: String?, headPic: String?) {

    }

    /**
     * In TRTC mode with the camera on, the SenseCameraView is stopped, detached and re-added at
     * index 0 of its parent, which places it beneath its siblings. The camera is then restarted
     * and the TRTC preview is re-attached. Separately, the first resume applies a stored
     * back-camera choice once.
     */
    override fun onResume() {
        super.onResume()
        if (isTrtcMode() && getCallStatus().isCameraEnable()) {
            Log.d(TAG, "onResume() called")
            val parent: ViewParent? = requireView().findViewById<SenseCameraView>(R.id.senseCameraView).parent
            (parent as? ViewGroup)?.apply {
                requireView().findViewById<SenseCameraView>(R.id.senseCameraView).stopCamera()
                removeView(requireView().findViewById<SenseCameraView>(R.id.senseCameraView))
                addView(requireView().findViewById<SenseCameraView>(R.id.senseCameraView), 0)
                requireView().findViewById<SenseCameraView>(R.id.senseCameraView).startCamera()
            }

            ChatCallManager.getInstance().apply {
                startTrtcPreview(requireView().findViewById<SenseCameraView>(R.id.senseCameraView), false)
            }
        }
        if (isFirstInit) {
            if (!getCallStatus().isFrontCamera()) {
                ChatCallManager.getInstance().switchCamera(getCallStatus().isFrontCamera())
            }
            isFirstInit = false
        }
    }

    /**
     * Set when onStop turned local video off. onStart re-enables video only when this flag is set.
     */
    private var closedOnStop = false
    /**
     * While a small window is active, the call keeps sending local video.
     */
    override fun onStop() {
        super.onStop()
        if (!ChatCallManager.getInstance().isInSmallWindow()) {
            //后台
            closedOnStop = true
            pauseCallCamera()
        }
    }

    /**
     * Re-enabling video for a backgrounded call comes before syncCameraState, so the user's camera
     * flag has the last word. For example, with the camera turned off by the user and closedOnStop
     * set, video is enabled and then disabled again.
     */
    override fun onStart() {
        super.onStart()
        if (getCallStatus().isInBackground()) {
            if (closedOnStop) {
                ChatCallManager.getInstance().enableLocalVideo(true)
            }
            getCallStatus().setInBackground(false)
        }
        updatePreview()
        syncCameraState()
    }

    private fun syncCameraState() {
        ChatCallManager.getInstance().enableLocalVideo(getCallStatus().isCameraEnable())
    }

    /**
     * The incoming flag is inverted before it is stored, because the status keeps "enabled" and
     * the callback reports "closed".
     */
    override fun onOtherCameraChanged(otherCloseCamera: Boolean) {
        getCallStatus().setOtherCameraEnable(!otherCloseCamera)
        updateBlackCover()
    }

    /**
     * The preview is stopped here only outside TRTC mode. Clearing CURRENT_TARGET_ID and
     * cancelling the cleaner keep a late timer from touching a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!isTrtcMode()) stopPreview()
        CURRENT_TARGET_ID = ""
        cleaner.cancel()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Hiding the panel does not consume the press; the result of super is still returned.
     */
    override fun onBackPressed(): Boolean {
        if (giftPanel.isShowing()) {
            giftPanel.hidePanel()
        }
        return super.onBackPressed()
    }

    private fun pauseCallCamera() {
        ChatCallManager.getInstance().enableLocalVideo(false)
    }

    /**
     * The delete runs on the IO scheduler and is disposed at ON_DESTROY of this fragment.
     */
    private fun deleteByTargetId(targetId: String) {
        Logger.d("删除礼物消息$targetId")
        AppDatabase.getAppDataBase().giftMessageDao().deleteByTargetId(targetId).subscribeOn(Schedulers.io())
                .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe()
    }


    override fun onLowMemory() {
        super.onLowMemory()
        LogUtils.log(TAG, "call onLowMemory", true)
    }

    companion object {
        /**
         * Exposed as a static field for Java callers. It holds the target of the running call from
         * initData until onDestroyView, and is empty otherwise.
         */
        @JvmField
        var CURRENT_TARGET_ID = ""

        /**
         * roomId, duration and isFrom must be non-null, or the !! operators throw
         * NullPointerException. duration is stored under startTimeKey.
         */
        fun newInstance(uid: String, userName: String?, headPic: String?, roomId: Int?, duration: Long?, isFrom: Boolean?, rtcType: Int): VideoCallRunningFragment {
            val fragment = VideoCallRunningFragment()
            val bundle = Bundle()
            bundle.putString(uidKey, uid)
            bundle.putString(userNameKey, userName)
            bundle.putString(headPicKey, headPic)
            bundle.putInt(roomIdKey, roomId!!)
            bundle.putLong(startTimeKey, duration!!)
            bundle.putBoolean(isFromKey, isFrom!!)
            bundle.putInt(rtcModeKey, rtcType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
