/*
 * Drives a settings screen for video dating: it shows whether video dating is open, holds a
 * speed-date switch, opens related settings and web pages, and hosts child fragments built from a
 * statistics bean. Taps go through fast-click guards and, where needed, runtime permission
 * requests before calling into two view models. The view models publish status, switch state,
 * error codes and statistics as LiveData, and the observers here write them into views, the
 * AccountManager cache, DialogByCode or the child fragments. A MessageBus reward event refetches
 * statistics. MessageBus registration happens in setEventsListeners and is undone in
 * onDestroyView.
 */
package com.zenlemex.chatapp.match.fragment

import android.Manifest
import android.app.Activity
import android.os.Build

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.calridex.audiochat.onevone.common.ChatCallManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.cache.AccountManager
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.ui.dialog.MessageDialog
import com.gj.basemodule.ui.dialog.NormalDialog
import com.gj.basemodule.utils.DeviceChecker
import com.gj.basemodule.utils.FragmentHelper
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.dialog.DialogByCode
import com.zenlemex.chatapp.fragments.TipsFragment
import com.zenlemex.chatapp.friends.fragments.HomeTopViewModel
import com.zenlemex.chatapp.match.VideoDateSettingViewModel
import com.zenlemex.chatapp.match.VideoDateViewModel
import com.zenlemex.chatapp.match.activity.VideoDateSettingActivity
import com.zenlemex.chatapp.match.widget.SpeedDateTipWidget
import com.zenlemex.chatapp.mine.setting.AutoPickupActivity
import com.zenlemex.chatapp.mine.setting.SenseBeautySettingsActivity
import com.zenlemex.chatapp.model.NewTaskRewardResult
import com.sudui.jiaoyou.R
import com.yanzhenjie.permission.AndPermission

import kotlinx.android.synthetic.main.fragment_video_date_setting.*

import tv.zenlemex.core.message.MessageBus
import tv.zenlemex.core.message.MessageCallback
import tv.zenlemex.core.message.MessageEvent
import tv.zenlemex.core.util.UIUtils

/**
 * 视频约会
 */
class VideoDateSettingFragment : BaseKotlinFragment() {
    /**
     * Each lazy view model is scoped to this fragment, and NewInstanceFactory builds it through a
     * no-argument constructor, so these classes must keep one.
     */
    private val videoDateViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(VideoDateViewModel::class.java)
    }

    private val videoDateSettingViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(VideoDateSettingViewModel::class.java)
    }

    val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HomeTopViewModel::class.java)
    }


    /**
     * Selecting the tab refreshes only the open or closed status; statistics are fetched in
     * initMembers and after reward events.
     */
    override fun onTabSelected() {
        super.onTabSelected()
        videoDateSettingViewModel.refreshStatus()
    }

    fun fetchStatistics() {
        videoDateSettingViewModel.fetchStatistics()
    }

    @Suppress("MagicNumber")
    override fun setEventsListeners() {
        super.setEventsListeners()
        // This registration must stay paired with the unregister call in onDestroyView, and the
        // subscription below is tied to this fragment as owner.
        MessageBus.getInstance().register(this)
        // Each reward message triggers a statistics refetch, whose result comes back through the
        // getStatistics observer further down.
        MessageBus.getInstance().subscribe(object : MessageCallback<NewTaskRewardResult>(NewTaskRewardResult::class.java) {
            override fun onReceive(message: MessageEvent?, result: NewTaskRewardResult?) {
                fetchStatistics()
            }

        }, "onNewTaskReward", this)

        vVideoDateTitle.setOnClickListener {
            if (UIUtils.isFastClick()) {
                return@setOnClickListener
            }
            val url = WebConstants.getFullWebMDomain(WebConstants.WEB_VIDEO_DATE)
            UrlActivity.start(requireContext(), url)
        }
        vVideoSpeedDateStatusSwitcherParent.setOnClickListener() {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Microphone and camera are requested together; both the rationale callback and a
            // denial show the same go-to-settings dialog.
            AndPermission.with(this@VideoDateSettingFragment).runtime().permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).rationale {
                    _, _, _ -> showNoPermissionDialog(UIUtils.getString(R.string.call_no_mic_camera_permission))
            }.onGranted {
                // From API 23 on, a grant is taken as enough. On API 22 and below, permissions are
                // granted at install, so the device checks probe the microphone and camera first.
                // If either check fails, the tap does nothing.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    videoDateViewModel.toggleSpeedDate()
                } else if (DeviceChecker.isMicrophoneUsable() && DeviceChecker.isCameraUsable()) {
                    videoDateViewModel.toggleSpeedDate()
                }
            }.onDenied {
                showNoPermissionDialog(UIUtils.getString(R.string.call_no_mic_camera_permission))
            }.start()
        }

        // Debouncing for this row happens inside go2AutoPickupSetting with its own 500 ms window.
        vPickupParent.setOnClickListener {
            go2AutoPickupSetting()
        }

        vBeautySettingsParent.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            go2BeautySettings()
        }

        vVideoSettingParent.setOnClickListener {
            VideoDateSettingActivity.start(requireContext())
        }

        vVideoSpeedDateTitle.setOnClickListener {
            if (UIUtils.isFastClick()) {
                return@setOnClickListener
            }
            SpeedDateTipWidget(requireContext()).show()
        }

        // Both view models publish the video date status, and whichever emits last sets the text.
        // Each emission also caches the status in AccountManager as 1 for open and 0 for closed.
        videoDateSettingViewModel.getVideoDateStatus().observe(this, Observer {
            vVideoDateStatus.setText(if (it) R.string.has_opend else R.string.has_closed)
            AccountManager.getInstance().setVideoDateStatus(if (it) 1 else 0)
        })

        videoDateViewModel.getVideoDateStatus().observe(this, Observer {
            vVideoDateStatus.setText(if (it) R.string.has_opend else R.string.has_closed)
            AccountManager.getInstance().setVideoDateStatus(if (it) 1 else 0)
        })
        // The switch is checked only when the value is exactly 1; 0 or any other number, such as
        // 2, unchecks it.
        videoDateViewModel.getSpeedDateStatus().observe(this, Observer<Int> {
            vVideoSpeedDateStatusSwitcher
                    .isChecked = it == 1
        })
        // Error codes from either view model go through the same DialogByCode path.
        videoDateViewModel.getErrorCode().observe(this, Observer<Int> {
            dealWithCode(it)
        })
        videoDateSettingViewModel.getErrorCode().observe(this, Observer<Int> {
            dealWithCode(it)
        })

        // On the first emission, when no child fragment other than a TipsFragment is attached, the
        // four section fragments are added to their containers. Later emissions update them in
        // place. For example, if only a TipsFragment is attached, the filtered list is empty and
        // all four fragments get added.
        videoDateSettingViewModel.getStatistics().observe(this::getLifecycle) { bean ->
            with(
                    childFragmentManager.fragments.filter { it !is TipsFragment }
            ) {
                if (isEmpty()) {
                    FragmentHelper.addFragment(childFragmentManager, FemaleWarningFragment.newInstance(bean.punish), R.id.vWarningFragment)
                    FragmentHelper.addFragment(childFragmentManager, FemaleTaskFragment.newInstance(bean.guide), R.id.vTaskFragment)
                    FragmentHelper.addFragment(childFragmentManager, FemaleStatisticsFragment.newInstance(bean.statistics), R.id.vStatisticsFragment)
                    FragmentHelper.addFragment(childFragmentManager, CommonBannerFragment.newInstance(bean.banner), R.id.vBannerView)
                } else {
                    // This loop walks the unfiltered list; any child that matches none of the four
                    // types, such as TipsFragment, is skipped by the when.
                    childFragmentManager.fragments.forEach {
                        when (it) {
                            is FemaleTaskFragment -> it.updateGuide(bean?.guide)
                            is FemaleStatisticsFragment -> it.updateStatistics(bean?.statistics)
                            is FemaleWarningFragment -> it.updatePunish(bean?.punish)
                            is CommonBannerFragment -> it.handleBanner(bean?.banner)
                        }
                    }
                }
            }
        }

    }

    private fun dealWithCode(code: Int) {
        DialogByCode.showDialog(code, mActivity)
    }

    /**
     * Beauty settings are refused with a toast while a call is active; otherwise camera permission
     * is requested before the screen opens.
     */
    fun go2BeautySettings() {
        if (ChatCallManager.getInstance().isCalling()) {
            UIUtils.showToast(getString(R.string.tips_not_allow_beauty_settings_on_Calling))
            return
        }
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted {
                    // The granted list is checked for CAMERA explicitly, and its absence is
                    // handled the same way as a denial.
                    if (it.contains(Manifest.permission.CAMERA)) {
                        SenseBeautySettingsActivity.start(requireContext())
                    } else {
                        showNoCameraPermissionDialog(requireActivity())
                    }
                }.onDenied {
                    showNoCameraPermissionDialog(requireActivity())
                }.start()
    }

    /**
     * A new cancelable dialog is built on each call, so repeated denials can stack several of
     * them.
     */
    fun showNoCameraPermissionDialog(activity: Activity) {
        MessageDialog.Builder(activity).setMessage(R.string.request_camera_permission_for_beauty_settings).setCancelable(true).build().show()
    }

    /**
     * The dialog is cached after it is first built, so later calls reuse it and keep the message
     * from the first call.
     */
    private var dialog: NormalDialog? = null
    @Suppress("MagicNumber")
    private fun showNoPermissionDialog(msg: String) {
        if (dialog == null) {
            // Confirming opens the app's permission settings screen; cancelling runs
            // ToastClickListener, which shows a toast.
            dialog = NormalDialog.Builder(mActivity)
                    .setMessage(msg)
                    .setGravity(3)
                    .setConfirmText(R.string.go_to_settings)
                    .setConfirmListener { AndPermission.with(mActivity).runtime().setting().start(0) }
                    .setCancelListener(ToastClickListener)
                    .build()
        }
        // Showing only when the dialog is not already visible avoids a second show call on the
        // same instance.
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    fun go2AutoPickupSetting() {
        // Taps within 500 ms of the previous one are ignored, so a double tap opens
        // AutoPickupActivity once.
        if (!UIUtils.isFastClick(500L)) {
            AutoPickupActivity.start(requireContext())
        }
    }

    /**
     * The first statistics fetch happens here; its result reaches the child fragments through the
     * getStatistics observer.
     */
    override fun initMembers() {
        super.initMembers()
        fetchStatistics()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This unregister pairs with the register call in setEventsListeners, so reward messages
        // stop once the view is gone.
        MessageBus.getInstance().unregister(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_video_date_setting
    }
}
