/*
 * Hosts the friends home screen: a tab strip over a ViewPager whose pages are
 * FriendInternalFragment instances built from MFConfig business tabs, plus rank, filter,
 * task-center and video-match entry points. updateTabs needs the refresh listener created in
 * initMembers and the indicator created in initWidgets. mInternalFragmentList and titles stay
 * index-aligned with the pager, and page, filter and outer-tab events are forwarded to the page at
 * the current index. EventBus events rebuild the tabs or refresh a page, and a handler loop
 * rotates video-match avatars between onResume and onPause.
 */
package com.zenlemex.chatapp.friends.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.lormedex.calridex.utils.log.AppLog
import com.lormedex.calridex.event.RedEnvelopeDialogEvent
import com.lormedex.calridex.util.dpToPx
import com.calridex.audiochat.onevone.common.ChatCallManager as ChatCallManger
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.cache.AppLocalConfig
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.Constants
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.NormalDialog
import com.gj.basemodule.utils.DeviceChecker
import com.gj.basemodule.utils.FragmentHelper
import com.gj.basemodule.utils.Utils
import com.gj.rong.event.MessageInsertedEvent
import com.lormedex.calridex.activities.WelcomeActivity as ChatWelcomeActivity
import com.zenlemex.chatapp.activity.FriendFilterActivity
import com.zenlemex.chatapp.activity.GoddessAndRichRankActivity
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.config.FriendInfoConfig
import com.zenlemex.chatapp.dialog.DialogByCode
import com.zenlemex.chatapp.event.OnFilterChangeEvent
import com.zenlemex.chatapp.event.OnFilterResetEvent
import com.zenlemex.chatapp.fragments.TipsFragment
import com.zenlemex.chatapp.friends.FriendsContract
import com.zenlemex.chatapp.friends.FriendsPagerAdapter
import com.zenlemex.chatapp.friends.FriendsPresenter
import com.zenlemex.chatapp.friends.OnRefreshListener
import com.zenlemex.chatapp.friends.model.FriendsViewModel
import com.zenlemex.chatapp.friends.model.PickupResult
import com.zenlemex.chatapp.friends.model.RecommendUserBean
import com.zenlemex.chatapp.match.activity.VideoSpeedDatingActivity
import com.zenlemex.chatapp.model.FriendGiftModel
import com.zenlemex.chatapp.model.LoadMFConfigSuccessEvent
import com.zenlemex.chatapp.model.RewardShowBean
import com.zenlemex.chatpay.common.ui.RechargeHelper
import com.zenlemex.login.model.MFConfig
import com.opensource.svgaplayer.SVGAParser
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.ScrollBar
import com.sudui.jiaoyou.R
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import cn.lormedex.calridex.ui.dialog.AuthDialogHelper
import kotlinx.android.synthetic.main.fragment_female_friends.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.UIUtils

open class FriendsFragmentBase : BaseKotlinFragment(), FriendsContract.IFriendsView {

    /**
     * Request code passed to VideoSpeedDatingActivity.startForResult; onActivityResult re-runs
     * checkVideoSpeedList when a result with this code comes back.
     */
    val VIDEOSPEED = 100
    protected var mPresenter: FriendsContract.IFriendPresenter? = null
    private var mIndicatorViewPager: IndicatorViewPager? = null
    private var mOnRefreshListener: OnRefreshListener? = null
    /**
     * Avatar URLs from the last accepted check result; refreshCheckVideoSpeed cycles through them.
     */
    private var checkVideoSpeedBeans: List<String>? = null
    private lateinit var rechargeHelper: RechargeHelper
    private lateinit var svgaParser: SVGAParser
    /**
     * Toggled only by the listener handed to each inner page.
     */
    private var isViewVisible = false
    /**
     * Built on first use and then reused, so its message stays the one passed the first time.
     */
    private var dialog: NormalDialog? = null
    /**
     * Counts the completed 50 ms checks in pickupSuccess and is reset to 0 at each call.
     */
    var checkIndex = 0
    /**
     * Rotation counter: despite the name, it indexes checkVideoSpeedBeans modulo the list size and
     * grows by one per tick.
     */
    var messageSize = 0
    private var mIsLoadingData = true

    /**
     * Parallel to titles: entry i is the page and titles[i] its label, and updateTabs rebuilds
     * both together.
     */
    private val mInternalFragmentList = ArrayList<FriendInternalFragment>()
    private val titles = ArrayList<String>()

    /** viewmodel  */
    private val friendsViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(FriendsViewModel::class.java)
    }

    /**
     * Scoped to this fragment like friendsViewModel and created by NewInstanceFactory on first
     * access; its canMatch and disMatch drive the match flow observed in initWidgets.
     */
    val homeTopViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(HomeTopViewModel::class.java)
    }
    override fun setPresenter(presenter: FriendsContract.IFriendPresenter?) {
        mPresenter = presenter
    }


    override fun initMembers() {
        // Only constructed here, not stored, so mPresenter is set only if the presenter passes
        // itself back through setPresenter.
        FriendsPresenter(this)
        svgaParser = SVGAParser(mActivity)
        rechargeHelper = RechargeHelper()
        // One listener is shared by every inner page, and it only tracks visibility in
        // isViewVisible.
        mOnRefreshListener = object : OnRefreshListener {
            override fun onVisible() {
                isViewVisible = true
            }

            override fun onInvisible() {
                isViewVisible = false
            }
        }

    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }
    override fun getLayoutRes(): Int {
        return R.layout.fragment_female_friends
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null state means the fragment is being recreated; the app restarts from
        // ChatWelcomeActivity with the task cleared, and the early return skips EventBus
        // registration for this instance.
        if (savedInstanceState != null) {
            val intent = Intent(mActivity, ChatWelcomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            AppLog.info("重新打开启动页")
            return
        }
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }
    @SuppressLint("AutoDispose")
    override fun initWidgets() {
        // In check mode the filter and group-task buttons are hidden, but their listeners are
        // still attached in setEventsListeners.
        if (AppConfig.getInstance().isCheckMode) {
            ivFilterType.visibility = View.GONE
            ivGroupTask.visibility = View.GONE
        }
        val scrollBar: ScrollBar = com.shizhefei.view.indicator.slidebar.DrawableBar(context, R.drawable.dynamic_bar_selector)
        tab_layout.setScrollBar(
            scrollBar
        )
        val selectColor: Int = Color.parseColor("#7166F9")
        val unSelectColor = UIUtils.getColor(R.color.a_text_color_999999)

        // Selected tab text uses selectColor at size 19 and unselected tabs use the grey color at
        // size 15; TabTextListener finds the TextView to change.
        val transitionListener = TabTextListener().setColor(selectColor, unSelectColor)
            .setSize(19f, 15f)
        tab_layout.setOnTransitionListener(
            transitionListener
        )
        val itemWidth = 65.dpToPx()

        // Fixed width of three 65 dp slots, i.e. 195 dp, whatever the number of configured
        // business tabs.
        tab_layout.layoutParams.width = itemWidth * 3

        tab_layout.setSplitMethod(1)
        tab_layout.requestLayout()
        mIndicatorViewPager = IndicatorViewPager(
            tab_layout, viewpager)
        // preItem and currentItem index mInternalFragmentList directly, so the list must match the
        // adapter's pages; the previous page is told it lost selection before the new one is
        // selected.
        mIndicatorViewPager!!.setOnIndicatorPageChangeListener(object : IndicatorViewPager.OnIndicatorPageChangeListener {
            override fun onIndicatorPageChange(preItem: Int, currentItem: Int) {
                mInternalFragmentList.get(preItem).onTabUnselect()
                mInternalFragmentList.get(currentItem).onSelected()
            }
        })

        updateTabs()
        // The icon's selected state shows whether a filter is stored;
        // onMainEvent(OnFilterChangeEvent) keeps it in sync.
        ivFilterType.isSelected = FriendInfoConfig.getInstance().hasFilter()

        UserInfoConfig.getInstance().let {
            // The tips fragment is added only for non-female users, into the flTips container
            // through the child fragment manager.
            if (it.isFemale.not()) {
                val fragment = TipsFragment.newInstance(false)
                FragmentHelper.addFragment(childFragmentManager, fragment as Fragment, flTips.id)
            }
        }
        //视频速配checkvideo
        homeTopViewModel.canMatch.observe(this) {
            // Every canMatch emission opens the match screen for a result under VIDEOSPEED, and a
            // disMatch value is handed to DialogByCode to show a dialog.
            VideoSpeedDatingActivity.startForResult(getMActivity(), "", VIDEOSPEED)
        }
        homeTopViewModel.disMatch.observe(this) {
            DialogByCode.showDialog(it, mActivity)
        }
    }

    /**
     * Rebuilds the pages from the current MFConfig tabs and installs a new adapter over the same
     * list that later events index, creating fresh FriendInternalFragment objects each time. It
     * dereferences mOnRefreshListener and mIndicatorViewPager with !!, so both must already be
     * set.
     */
    fun updateTabs() {
        mInternalFragmentList.clear()
        titles.clear()
        val configs = MFConfig.getInstance().businessTabs
        configs.forEach { model ->
            mInternalFragmentList.add(FriendInternalFragment(mOnRefreshListener!!, model.id))
            titles.add(model.name)
        }
        mIndicatorViewPager!!.setAdapter( FriendsPagerAdapter(mActivity, childFragmentManager, mInternalFragmentList))
        // Asks the pager to keep up to four pages on each side of the current one alive, so nearby
        // tabs are not recreated on every switch.
        mIndicatorViewPager!!.setPageOffscreenLimit(4)
    }
    override fun setEventsListeners() {
        viewpager.addOnPageChangeListener( object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // 2 is ViewPager's settling state: once a swipe is released, playback in every
                // page is stopped and any exception from that is swallowed.
                if (2 == state) {
                    try {
                        stopChildPlay()
                    } catch (e: Exception) {

                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }


            override fun onPageSelected(position: Int) {
                // Reloads the page the user lands on each time it is selected.
                mInternalFragmentList.get(position).refreshData()
            }
        })

        ivRank.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Taps that come too soon after the previous one are dropped.
                if (UIUtils.isFastDoubleClick(*LongArray(0))) return
                GoddessAndRichRankActivity.start(mActivity)
            }
        })

        //筛选
        ivFilterType.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (UIUtils.isFastDoubleClick(*LongArray(0))) return
                FriendFilterActivity.start(mActivity)
            }
        })

        //单身速配
        llVideo.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Same guard, with the window given as 1000.
                if (Utils.isFastDoubleClick(1000)) return
                   OperationHelper.build().onEvent(Constants.CLICK_VIDEO_MATCHING_IN_HOMEPAGE);
                    // Requests RECORD_AUDIO and CAMERA; a rationale or a denial shows the settings
                    // dialog, and a grant continues only if both camera and microphone are
                    // available.
                    AndPermission.with(this@FriendsFragmentBase).runtime().permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA").rationale(object : Rationale<List<String>> {
                        override fun showRationale(
                            context: Context?,
                            data: List<String>?,
                            executor: RequestExecutor?
                        ) {
                            val string = UIUtils.getString(R.string.call_no_mic_camera_permission)
                            showNoPermissionDialog(string)
                        }

                    }).onGranted(object : Action<List<String>> {
                        override fun onAction(data: List<String>?) {
                            if (DeviceChecker.isCameraAvailable() && DeviceChecker.isMicAvailable()) {
                                // With video match mode 1 and no call in progress, the match
                                // screen opens directly; in every other case, including mode 1
                                // during a call, the view model checks first and answers through
                                // canMatch or disMatch.
                                if (AppLocalConfig.getInstance().getVideoMatchMode() == 1) {
                                    if (!ChatCallManger.getInstance().isInCall()) {
                                        VideoSpeedDatingActivity.start(requireContext())
                                        return
                                    }
                                }
                                homeTopViewModel.checkCouldBeStartVideo()
                            }
                        }
                    }).onDenied(object : Action<List<String>> {
                        override fun onAction(data: List<String>?) {
                            //如果没有赋予权限弹窗提示
                            val string = UIUtils.getString(R.string.call_no_mic_camera_permission)
                            showNoPermissionDialog(string)
                        }

                    }).start()
            }

        })
        ivGroupTask.setOnClickListener( object :View.OnClickListener{
        override fun onClick(view: View?) {
            if (UIUtils.isFastDoubleClick(*LongArray(0))) return
            val url = WebConstants.getFullWebMDomain(WebConstants.GET_TASK_CENTER_URL)
            UrlActivity.start(mActivity, url, false)
        }

    })
        //监听视频速配
        friendsViewModel.checkVideoSpeedList.observe(this) {
            // The entry is shown only when pictures exist and sex is 1; otherwise visibility and
            // checkVideoSpeedBeans stay as they were. status picks the icon: the free-video icon
            // when true, the match icon otherwise.
            if (it.picList.isNotEmpty() && 1 == UserInfoConfig.getInstance().sex) {
                checkVideoSpeedBeans = it.picList
                llVideo.visibility = View.VISIBLE
                ivVideoTips.setImageResource( if (it.status) R.drawable.icon_home_video_free else R.drawable.icon_home_match)
            }
        }
    }

    /**
     * Confirm opens the runtime permission settings page, and cancel shows a toast through
     * ToastClickListener.
     */
    private fun showNoPermissionDialog(msg: String) {
        if (dialog == null) {
            dialog = NormalDialog.Builder(mActivity)
                    .setMessage(msg)
                    .setGravity(3)
                    .setConfirmText(R.string.go_to_settings)
                    .setConfirmListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            AndPermission.with(mActivity).runtime().setting().start(0)
                        }
                    })
                    .setCancelListener(ToastClickListener)
                    .build()

        }
        // Skips show while the dialog is already visible, so repeated denials do not stack
        // dialogs.
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }

    }
    /**
     * Records the display event, then runs the first video-match check, which proceeds only under
     * checkVideoSpeedList's conditions.
     */
    override fun initData(bundle: Bundle?) {
        OperationHelper.build().onEvent("DisplaySocialTab");
        //检测视频速配列表
        checkVideoSpeedList()
    }

    override fun pickupSuccess(
        ids: Array<String>,
        message: MutableList<PickupResult.MessageBean>,
        totalCoin: Long
    ) {

        // Each message posts a 50 ms check that increments checkIndex; only the last check sees
        // checkIndex == size, so MessageInsertedEvent is posted once in all. With no messages
        // nothing is posted.
        checkIndex = 0
        message.forEach {
            handler.postDelayed({
                checkIndex++
                checkInsertComplete(message.size)
            }, 50)
        }
    }
    private fun checkInsertComplete(size: Int){
        if (checkIndex >= size){
            EventBus.getDefault().post(MessageInsertedEvent())
        }
    }

    override fun getLastGiftSuccess(gift: FriendGiftModel) {

    }

    override fun showFirstRechargeDialog( img: String) {
        // as? yields null when the context is not a BaseMFragmentActivity, and then no dialog is
        // shown.
        val activity = context as? BaseMFragmentActivity
        if (activity != null) {
            rechargeHelper.showFirstRechargeDialog(activity, img)
        }
    }
    override fun goToRechargeTask(url: String) {
        // The url argument is not used; the same context check comes before the generic recharge
        // dialog.
        val activity = context as? BaseMFragmentActivity
        if (activity != null) {
            rechargeHelper.showRechargeDialog(activity)
        }
    }


    override fun getRecommendUserSuccess(user: MutableList<RecommendUserBean>) {

    }


    override fun switchAutoPickupSuccess(isOpen: Boolean) {


    }
    override fun noAvatar(msg: String) {
        AuthDialogHelper.showNoAvatarDialog(context, msg, "editInpersonalPage")
    }

    override fun auditAvatar() {
        AuthDialogHelper.showAuditAvatarDialog(context, UIUtils.getString(R.string.audit_avatar_before_operate))
    }


    override fun showRealPersonAuthDialog() {
        AuthDialogHelper.showRealPersonAuthDialog(context)
    }

    override fun loadError(code: Int, message: String?) {
        UIUtils.showToast(message)
    }

    /**
     * The id is sent as taskIds inside a RedEnvelopeDialogEvent, and the subscriber to that event
     * shows the dialog.
     */
    override fun showRedEnvelope( id: String) {
        val bean = RewardShowBean()
        bean.taskIds = id
        EventBus.getDefault().post(RedEnvelopeDialogEvent(bean, true))
    }

    override fun showVoiceAndRealPeopleDialog() {
        // Check mode shows only the real-person dialog; otherwise the combined voice and
        // real-person dialog is shown.
        if (AppConfig.getInstance().isCheckMode) {
            AuthDialogHelper.showRealPeopleDialog(mActivity)
        } else {
            AuthDialogHelper.showVoiceAndRealPeopleDialog(mActivity)
        }
    }

    override fun getMActivity(): BaseMFragmentActivity {
        // The cast is unchecked, so it throws if the fragment is detached or its activity is not a
        // BaseMFragmentActivity.
        return activity as BaseMFragmentActivity
    }

    /**
     * Called when the outer tab leaves this screen: the inner page at the current position is told
     * it lost selection, with a size check that skips an empty or shorter list, and then playback
     * stops in all pages.
     */
    override fun onTabUnselect() {
        com.orhanobut.logger.Logger.d("onTabUnselect")
        super.onTabUnselect()
        val vp = mIndicatorViewPager
        if (vp != null && mInternalFragmentList.size > vp.getCurrentItem()) {
            // 当前页面可见，但外层Tab被切换
            mInternalFragmentList[vp.getCurrentItem()].onTabUnselect()
        }
        stopChildPlay()
    }
    /**
     * Stops playback in every inner page, not just the visible one.
     */
    private fun stopChildPlay() {
        for (fragment in mInternalFragmentList) {
            fragment.stopPlay()
        }
    }

    override fun onDestroy() {
        // Mirrors the guarded registration in onCreate; an instance that returned early there was
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: LoadMFConfigSuccessEvent) {
        // A config reload rebuilds every page and replaces the adapter.
        updateTabs()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: OnFilterChangeEvent) {
        ivFilterType.isSelected = FriendInfoConfig.getInstance().hasFilter()
        // Only the current page is refreshed: the loop stops at the first index equal to
        // currentPosition and does nothing if the indicator is null or the position is outside the
        // list.
        val currentPosition = mIndicatorViewPager?.getCurrentItem()
        for (index in 0 until mInternalFragmentList.size) {
            if (currentPosition != null && index == currentPosition) {
                mInternalFragmentList[index].refreshData()
                return
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: OnFilterResetEvent) {
        // Jumps without animation to the first tab whose title equals this fixed string; if none
        // matches, the current tab stays.
        for (position in 0 until mInternalFragmentList.size) {
            if (titles[position] == "活跃") {
                mIndicatorViewPager?.setCurrentItem( position, false)
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for VIDEOSPEED, whatever its resultCode, triggers a new check.
        if (requestCode == VIDEOSPEED) {
            checkVideoSpeedList()
        }
    }
    /**
     * One rotation tick shows the picture at messageSize modulo the list size, preloads the next
     * one, and schedules itself again after 2000 ms; with 3 URLs and messageSize 4 it shows index
     * 1 and preloads index 2. An empty list returns before the counter and the reschedule, ending
     * the loop until the next onResume, while a null list still advances and keeps ticking.
     */
    private fun refreshCheckVideoSpeed() {
        checkVideoSpeedBeans?.let {
            if (it.isEmpty())  return
            ImageLoader.getInstance().loadImage(mActivity, ivVideoHead, it[messageSize % it.size], R.drawable.bg_user_default, R.drawable.bg_user_default)
            Glide.with(mActivity).load(it[(messageSize + 1) % it.size]).preload()
        }
        messageSize++
        mRotateHandler.postDelayed(runnable, 2000L)
    }

    override fun onResume() {
        super.onResume()
        // The loop starts only for sex 1, and onPause removes the pending tick so it does not run
        // while paused.
        if (1 == UserInfoConfig.getInstance().sex) {
              refreshCheckVideoSpeed()
        }
    }
    override fun onPause() {
        super.onPause()
         mRotateHandler.removeCallbacks(runnable)
    }
    /**
     * Posted to mRotateHandler; onPause can cancel it only because removeCallbacks gets this same
     * instance.
     */
    private val runnable = object : Runnable {
        override fun run() {
            refreshCheckVideoSpeed()
        }
    }

    /**
     * When the outer tab is re-entered, the video-match list is checked again, then the visible
     * inner page is notified under the same bounds check as onTabUnselect.
     */
    override fun onTabSelected() {
        //检测视频速配列表
        checkVideoSpeedList()
        val vp = mIndicatorViewPager
        if (vp != null && mInternalFragmentList.size > vp.getCurrentItem()) {
            // 当前页面可见，但外层Tab被切换
            mInternalFragmentList[vp.getCurrentItem()].onSelected()
        }
    }
    fun checkVideoSpeedList() {
        // Skipped in check mode or when sex is not 1; results arrive through the
        // checkVideoSpeedList observer set in setEventsListeners.
        if (1 == UserInfoConfig.getInstance().sex && !AppConfig.getInstance().isCheckMode) {
            friendsViewModel.checkVideoSpeedList()
        }
    }
}
