/*
 * Runs the top area of a home tab: a row of entry buttons shaped by the user's card menu type, a
 * rotating gift broadcast banner, and a chain of popups that each post OnSerialDialogDismissEvent
 * when they end or are skipped. Broadcasts arrive through two MessageBus handlers and are filtered
 * into giftQueue. handleGiftQueue plays one when nothing is showing, the view is visible and no
 * "next" message is pending; it swaps one of two inflated items between rlGift1 and rlGift2, then
 * schedules the next after lockTime+1 seconds. Lifecycle and tab callbacks pause the banner by
 * clearing isViewVisible and the pending message, and resume it from the countdown that is left.
 * Greeting selected users goes through PickupHelper, and results come back over ChatEventBus into
 * a lazily built PickupViewImp that forwards to this fragment's own methods.
 */
package com.zenlemex.chatapp.friends.fragments

import android.Manifest
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.lormedex.calridex.ui.GiftBroadcastCountDownTextView
import cn.lormedex.calridex.ui.dialog.AuthDialogHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.lormedex.calridex.OnJump2DynamicEvent
import com.lormedex.calridex.OnJump2VideoSpeedDating
import com.lormedex.calridex.event.ShowRewardDialogEvent
import com.lormedex.calridex.util.dpToPx
import com.lormedex.calridex.live.activities.LiveActivity
import com.lormedex.calridex.utils.log.AppLog
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.Constants
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.cache.AppLocalConfig
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.rx.BaseObserver
import com.gj.basemodule.ui.dialog.NormalDialog
import com.gj.basemodule.ui.widget.NormalButton
import com.gj.basemodule.utils.DeviceChecker
import com.gj.basemodule.utils.FragmentHelper
import com.gj.basemodule.utils.NotificationUtil
import com.gj.basemodule.utils.Utils
import com.gj.basemodule.utils.span.ImageSpanCallback
import com.gj.rong.event.PickupMessageInsertedEvent
import com.zenlemex.chatapp.activity.ChatMainActivity
import com.lormedex.calridex.activities.WelcomeActivity as ChatWelcomeActivity
import com.zenlemex.chatapp.activity.FamilyDetailActivity
import com.zenlemex.chatapp.activity.FamilySquareActivity
import com.zenlemex.chatapp.chat.GreetObserverModel
import com.zenlemex.chatapp.chat.ChatEventBus
import com.zenlemex.chatpay.common.ui.RechargeHelper
import com.zenlemex.chatapp.common.PopupRecordManager
import com.zenlemex.chatapp.event.FragmentShowAutoSayHiDialogEvent
import com.zenlemex.chatapp.event.FragmentShowMakeMoneyDialogEvent
import com.zenlemex.chatapp.event.OnJump2LiveRoomEvent
import com.zenlemex.chatapp.event.ShowHeartIfNeedEvent
import com.zenlemex.chatapp.fragments.TipsFragment
import com.zenlemex.chatapp.friends.FriendsPresenter
import com.zenlemex.chatapp.friends.FriendsContract
import com.zenlemex.chatapp.friends.OnRefreshListener
import com.zenlemex.chatapp.friends.PickupHelper
import com.zenlemex.chatapp.friends.PickupViewImp
import com.zenlemex.chatapp.friends.model.PickupResult
import com.zenlemex.chatapp.friends.model.RecommendUserBean
import com.zenlemex.chatapp.friends.viewbinder.RecommendUserAdpater
import com.zenlemex.chatapp.dialog.DialogByCode
import com.zenlemex.chatapp.match.activity.MatchFriendActivity
import com.zenlemex.chatapp.match.activity.VideoSpeedDatingActivity
import com.zenlemex.chatapp.model.FriendGiftConvertor
import com.zenlemex.chatapp.model.FriendGiftModel
import com.zenlemex.chatapp.model.FriendGiftModelResult
import com.zenlemex.chatapp.model.OnSerialDialogDismissEvent
import com.zenlemex.chatapp.model.RewardShowBean
import com.zenlemex.chatapp.widgets.AutoSayHiDialog
import com.logger.core.Logger
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sudui.jiaoyou.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_home_top.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.message.MessageBus
import tv.zenlemex.core.message.MessageHandler
import tv.zenlemex.core.message.MessageInfo
import tv.zenlemex.core.util.UIUtils
import java.net.URL
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Implements the friends view contract directly. The pickup callbacks below are reached through
 * the PickupViewImp built in pickupUser, and several contract methods are empty.
 */
open class HomeTopFragment : BaseKotlinFragment(), FriendsContract.IFriendsView {

    private lateinit var rechargeHelper: RechargeHelper

    private lateinit var svgaParser: SVGAParser

    /**
     * Permission dialog, built on the first call to showNoPermissionDialog and reused on every
     * later call.
     */
    private var dialog: NormalDialog? = null

    /**
     * Created on first access and scoped to this fragment. NewInstanceFactory builds
     * HomeTopViewModel through its no-argument constructor.
     */
    val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HomeTopViewModel::class.java)
    }

    protected var mGender = 0

    var temp = UserInfoConfig.getInstance().cardMenuType

    /**
     * The getter builds a new listener on each access. Because it posts OnSerialDialogDismissEvent
     * on any dismissal, the popup chain moves on whether the user closes the dialog or submits it.
     */
    private val recommendDismissListener: DialogInterface.OnDismissListener
        get() = DialogInterface.OnDismissListener {
            EventBus.getDefault().post(OnSerialDialogDismissEvent())
        }

    /**
     * Curried so one dialog can be bound into a click handler. Dismissing the dialog also fires
     * recommendDismissListener once it has been attached to that dialog.
     */
    private val recommendCloseClick: (NormalDialog) -> (View) -> Unit
        get() = { dialog1 ->
            {
                dialog1.dismiss()
            }
        }

    /**
     * Flips the selected state of the "no show again" row on each tap. The state lives only on the
     * view.
     */
    private fun recommendNoShowClick(llNoShowAgain: LinearLayout): (View) -> Unit {
        return {
            llNoShowAgain.isSelected = !llNoShowAgain.isSelected
        }
    }

    /**
     * Gathers the ids of the users selected in the adapter, dismisses the dialog (which posts the
     * serial dismiss event), then greets them through pickupUser. If nothing is selected, an empty
     * array is passed on.
     */
    private fun recommendSubmitClick(adapter: RecommendUserAdpater, dialog1: NormalDialog, context1: HomeTopFragment, recommendUserList: List<RecommendUserBean>): (View) -> Unit {
        return {
            val users = adapter.getSelectUserList().map { it.id }.toTypedArray()
            dialog1.dismiss()
            context1.pickupUser(users)
        }
    }

    /**
     * Holds the 15-second timer started when notifications are off, so onDestroy can dispose it.
     */
    private var mDisposable: Disposable? = null

    /**
     * Pending broadcasts in arrival order. Lock-type entries replace each other, so at most one
     * lock-type entry waits at a time, and FriendGiftModel.DEFAULT is added when the queue runs
     * dry.
     */
    private val giftQueue = LinkedBlockingQueue<FriendGiftModel>()

    /**
     * Cleared by pauseGiftEffects and set again by resumeGiftEffects. While it is false,
     * handleGiftQueue does nothing and incoming broadcasts only accumulate in giftQueue.
     */
    private var isViewVisible = true //是否可见，false表示界面不可见，可见时重启轮询

    /**
     * stopChildPlay calls stopPlayAndRefreshUI on every entry when the tab is left.
     */
    private val mInternalFragmentList = ArrayList<FriendInternalFragment>()

    /**
     * 本次收到消息条数
     */
    var messageSize: Int = 0

    /**
     * True from the moment an item is shown until handleMessage clears it (or, for DEFAULT, until
     * the appearing animation ends). While it is true, handleGiftQueue will not start another
     * item.
     */
    private var isShowingGiftEffect = false

    /**
     * Refresh callbacks that only toggle mIsLoadingData.
     */
    private var mOnRefreshListener: OnRefreshListener? = null

    /**
     * Runs before the widgets are set up. svgaParser needs mActivity, so it is built here rather
     * than at construction.
     */
    override fun initMembers() {
        svgaParser = SVGAParser(mActivity)
        rechargeHelper = RechargeHelper()
        mOnRefreshListener = object : OnRefreshListener {
            override fun onRefreshStart() {
                mIsLoadingData = true
            }

            override fun onRefreshFinish() {
                mIsLoadingData = false
            }

        }

    }

    /**
     * When the fragment is recreated from saved state, it relaunches the welcome screen in a
     * cleared task and returns before registering with EventBus. A restored instance therefore
     * gets no event subscriptions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // 被系统回收后重建时重新打开启动页
            val intent = Intent(mActivity, ChatWelcomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            AppLog.log("重新打开启动页")
            return
        }
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @SuppressLint("AutoDispose")
    override fun initWidgets() {
        //女性用户显示提示
        if (UserInfoConfig.getInstance().isFemale) {
            mRootView.postDelayed({ }, 150)

            val tipsFragment = TipsFragment.newInstance(false)
            // The tips are hosted in flTips through the child fragment manager, so they share this
            // fragment's lifecycle.
            FragmentHelper.addFragment(childFragmentManager, tipsFragment, flTips.id)
        }
        // The layout transitions must be installed before any broadcast is added, or the first add
        // and remove would not animate.
        initAnimation(rlGift1, rlGift2)

        initTopCats()

        //通知未开启时启动计时
        if (!NotificationUtil.areNotificationsEnabled(context) || !NotificationUtil.isNotificationChannelEnabled(context)) {
            // A 15-second timer is started when either notifications or the notification channel
            // is disabled. It runs on the io scheduler and is observed on the main thread.
            mDisposable = Observable.timer(15L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
        }
    }

    /**
     * Shapes the entry row. In check mode both match rows are removed from llTop; otherwise
     * cardMenuType chooses sizes, visibility and backgrounds, and click handlers are bound.
     */
    @SuppressLint("AutoDispose")
    private fun initTopCats() {
        if (AppConfig.getInstance().isCheckMode) {
            llTop.removeView(llMatchDate)
            llTop.removeView(llMatchDate2)
        } else {
            val rlLayoutParams: ViewGroup.LayoutParams = llMatchDate.layoutParams
            val layoutParams: ViewGroup.LayoutParams = vAvatarLoopView_c1.layoutParams
            val layoutParams2: ViewGroup.LayoutParams = vAvatarLoopView_c2.layoutParams
            val layoutParams3: ViewGroup.LayoutParams = vAvatarLoopView_c3.layoutParams

            // Per-type layout. With 0, the gift container and both rows are hidden. With 1, the
            // row is 61dp with 29dp avatars and speed dating is hidden. With 2, the row is 91dp
            // with 37dp avatars and all entries are shown. With 3, only the second row is shown.
            // With 4, the sizes match type 1 but the date entry is hidden. Any other value keeps
            // the XML defaults.
            when (UserInfoConfig.getInstance().cardMenuType) {
                0 -> {
                    flGiftCon.visibility = View.GONE
                    llMatchDate.visibility = View.GONE
                    llMatchDate2.visibility = View.GONE
                }
                1 -> {
                    rlLayoutParams.height = UIUtils.dip2px(61)
                    layoutParams.height = UIUtils.dip2px(29)
                    layoutParams.width = UIUtils.dip2px(29)
                    layoutParams2.height = UIUtils.dip2px(29)
                    layoutParams2.width = UIUtils.dip2px(29)
                    layoutParams3.height = UIUtils.dip2px(29)
                    layoutParams3.width = UIUtils.dip2px(29)
                    vSpeedDating.visibility = View.GONE
                    rlDate.visibility = View.VISIBLE
                    vSquareFamily.visibility = View.VISIBLE
                    rlMatch.visibility = View.VISIBLE
                    llMatchDate.visibility = View.VISIBLE
                    llMatchDate2.visibility = View.GONE
                }
                2 -> {
                    rlLayoutParams.height = UIUtils.dip2px(91)
                    layoutParams.height = UIUtils.dip2px(37)
                    layoutParams.width = UIUtils.dip2px(37)
                    layoutParams2.height = UIUtils.dip2px(37)
                    layoutParams2.width = UIUtils.dip2px(37)
                    layoutParams3.height = UIUtils.dip2px(37)
                    layoutParams3.width = UIUtils.dip2px(37)
                    vSpeedDating.visibility = View.VISIBLE
                    rlDate.visibility = View.VISIBLE
                    vSquareFamily.visibility = View.VISIBLE
                    rlMatch.visibility = View.VISIBLE
                    llMatchDate.visibility = View.VISIBLE
                    llMatchDate2.visibility = View.GONE
                }
                3 -> {
                    llMatchDate.visibility = View.GONE
                    llMatchDate2.visibility = View.VISIBLE
                }
                4 -> {
                    rlLayoutParams.height = UIUtils.dip2px(61)
                    layoutParams.height = UIUtils.dip2px(29)
                    layoutParams.width = UIUtils.dip2px(29)
                    layoutParams2.height = UIUtils.dip2px(29)
                    layoutParams2.width = UIUtils.dip2px(29)
                    layoutParams3.height = UIUtils.dip2px(29)
                    layoutParams3.width = UIUtils.dip2px(29)
                    vSpeedDating.visibility = View.VISIBLE
                    rlDate.visibility = View.GONE
                    vSquareFamily.visibility = View.VISIBLE
                    rlMatch.visibility = View.VISIBLE
                    llMatchDate.visibility = View.VISIBLE
                    llMatchDate2.visibility = View.GONE
                }
            }
            // Assigning layoutParams back makes the view lay out again with the new height. The
            // avatar params are changed in place.
            llMatchDate.layoutParams = rlLayoutParams
            tvDate1.text = getString(R.string.make_friends_dynamic)

            setBackground()

            // When live is hidden, the dynamic page is opened through an event. Otherwise, teen
            // mode routes to the teen page with the anti-addiction flag set, and normal mode opens
            // the live list.
            rlDate.setOnClickListener {
                if (UserInfoConfig.getInstance().isHideLive) {
                    EventBus.getDefault().post(OnJump2DynamicEvent())
                } else {
                    if (AppLocalConfig.getInstance().isTeenMode) {
                        ARouter.getInstance().build("/teen/teen_mode_activity")
                            .withBoolean("into_anti_addiction", true).navigation()
                    } else {
                        LiveActivity.actionStart(mActivity)
                    }
                }
            }
            rlMatch.setOnClickListener { openMatchFriendPage() }
            rlMatch2.setOnClickListener { openMatchFriendPage() }

            // A 1000 ms double-click guard keeps a burst of taps from starting several permission
            // requests.
            vSpeedDating.setOnClickListener {
                if (!Utils.isFastDoubleClick(1000L)) {
                    requestVideoMatch()
                }
            }

            vSquareFamily.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    openFamilyEntry()
                }
            }

            vSquareFamily2.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    openFamilyEntry()
                }
            }
            // The avatar loop shows ten drawables of the opposite set: the boy images for female
            // users and the girl images for everyone else.
            if (!UserInfoConfig.getInstance().hideVideoMatch()) {
                vAvatarLoopView?.setImages(
                    if (UserInfoConfig.getInstance().isFemale) {
                        listOf(
                            R.drawable.boy1, R.drawable.boy2, R.drawable.boy3, R.drawable.boy4,
                            R.drawable.boy5, R.drawable.boy6, R.drawable.boy7, R.drawable.boy8,
                            R.drawable.boy9, R.drawable.boy10
                        )
                    } else {
                        listOf(
                            R.drawable.girl1, R.drawable.girl2, R.drawable.girl3, R.drawable.girl4,
                            R.drawable.girl5, R.drawable.girl6, R.drawable.girl7, R.drawable.girl8,
                            R.drawable.girl9, R.drawable.girl10
                        )
                    }
                )
            }
        }

        //通知未开启时启动计时
        if (!NotificationUtil.areNotificationsEnabled(context) || !NotificationUtil.isNotificationChannelEnabled(context)) {
            mDisposable = Observable.timer(15L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
        }
    }


    /**
     * Only types 1, 2 and 4 change backgrounds; 0 and 3 keep those from the layout. Type 4 leaves
     * rlDate alone because that type hides it.
     */
    private fun setBackground() {
        when (UserInfoConfig.getInstance().cardMenuType) {
            1 -> {
                vSquareFamily.setBackgroundResource(R.drawable.btn_friends_family2)
                rlDate.setBackgroundResource(R.drawable.btn_moment_live_2)
                rlMatch.setBackgroundResource(R.drawable.btn_friends_match2)
            }
            2 -> {
                vSpeedDating.setBackgroundResource(R.drawable.btn_friends_video)
                vSquareFamily.setBackgroundResource(R.drawable.btn_friends_family)
                rlDate.setBackgroundResource(R.drawable.btn_moment_live_1)
                rlMatch.setBackgroundResource(R.drawable.btn_friends_match)
            }
            4 -> {
                vSpeedDating.setBackgroundResource(R.drawable.btn_friends_video2)
                vSquareFamily.setBackgroundResource(R.drawable.btn_friends_family2)
                rlMatch.setBackgroundResource(R.drawable.btn_friends_match2)
            }
        }
    }

    private fun openMatchFriendPage() {
        MatchFriendActivity.start(mActivity)
    }

    /**
     * 请求视频速配
     */
    private fun requestVideoMatch() {

        // Logs the click, then asks for microphone and camera together. Either a rationale or a
        // denial shows the settings dialog.
        OperationHelper.build().onEvent(Constants.CLICK_VIDEO_MATCHING_IN_HOMEPAGE)

        AndPermission.with(this).runtime().permission(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
        )
            .rationale(Rationale<List<String>> { _, _, _ ->
                showNoPermissionDialog(
                    UIUtils.getString(R.string.call_no_mic_camera_permission)
                )
            }
            ).onGranted(
                Action<List<String>> {
                    // Even after both permissions are granted, nothing happens unless the camera
                    // and microphone are actually usable.
                    if (DeviceChecker.isCameraUsable() && DeviceChecker.isMicrophoneUsable()) {
                        startSpeedDatingIfIdle()
                    }
                }
            ).onDenied(
                Action<List<String>> {
                    showNoPermissionDialog(
                        UIUtils.getString(R.string.call_no_mic_camera_permission)
                    )
                }
            ).start()
    }

    /**
     * Only speedDatingType 1, with no call in progress, opens speed dating directly. In every
     * other case the view model decides, and its answer comes back through the canMatch or
     * disMatch observers set up in setEventsListeners.
     */
    private fun startSpeedDatingIfIdle() { //通话中不直接进入速配
        if (AppLocalConfig.getInstance().speedDatingType == 1) {
            if (!ChatCallManager.getInstance().isCalling()) {
                VideoSpeedDatingActivity.start(requireContext())
                return
            }
        }
        viewModel.checkCouldBeStartVideo()
    }

    /**
     * 打开部落
     */
    private fun openFamilyEntry() {
        // A fid of "0", like an empty fid, counts as having no family, which opens the square. Any
        // other fid opens that family's detail page.
        if (!TextUtils.isEmpty(UserInfoConfig.getInstance().fid) && !TextUtils.equals(UserInfoConfig.getInstance().fid, "0")) {
            FamilyDetailActivity.start(mActivity, UserInfoConfig.getInstance().fid)
        } else {
            val intent = Intent(mActivity, FamilySquareActivity::class.java)
            mActivity.startActivity(intent)
        }
    }

    /**
     * Binds clicks on both broadcast items, subscribes to the two broadcast message types, and
     * observes the view model. Touching giftBroadcastItemPair here is what inflates the two items.
     */
    override fun setEventsListeners() {
        // Only broadcast types 2 and 3 jump to a live room, using toRid. Any other type ignores
        // the tap.
        val broadcastContentClickAction: (View) -> Unit = {
            Logger.debug("click broadcastContentClickAction")
            if (!Utils.isFastDoubleClick()) {
                currentShowGiftBroadcastModel?.also {
                    when (it.broadType) {
                        2, 3 -> {
                            // 跳转房间
                            EventBus.getDefault().post(OnJump2LiveRoomEvent(it.toRid))
                        }
                    }
                }
            }
        }

        // The settings page opens only when the banner is free. That means the current model is
        // DEFAULT, or its lockTime is below 10, and a null model counts as 0. For example, a
        // lockTime of 5 opens the page, while 30 does nothing.
        val broadcastSettingPageAction: (View) -> Unit = {
            Logger.debug("click broadcastSettingPageAction")
            if (!Utils.isFastDoubleClick()) {
                val freeAd =
                    currentShowGiftBroadcastModel == FriendGiftModel.DEFAULT || currentShowGiftBroadcastModel?.lockTime ?: 0 < 10

                if (freeAd) {
                    // The page is told through the checked query parameter whether the user
                    // currently allows their own gifts on the broadcast.
                    val url = "${WebConstants.WEB_HOW_TO_APPEARS_ON_GIFT_BROADCAST}?checked=${AppLocalConfig.getInstance().showSelfOnBroadcast}"
                    ARouter.getInstance().build("/chat/UrlActivity")
                        .withString("extra_url", WebConstants.getFullWebMDomain(url))
                        .navigation()
                }
            }
        }

        giftBroadcastItemPair.toList().map {
            Pair(it.findViewById<View>(R.id.vMsgContent), it.findViewById<View>(R.id.vMsgStatus))
        }.forEach {
            it.first.setOnClickListener(broadcastContentClickAction)
            it.second.setOnClickListener(broadcastSettingPageAction)
        }

        // Registration comes before the subscriptions that use this as their owner; onDestroy
        // unregisters.
        MessageBus.getInstance().register(this)

        // Gift broadcasts. In check mode, types 2, 3 and 4 are dropped, along with any message
        // that has a nonzero roomId. Type 4 is dropped in every mode. The image is preloaded
        // before the message is queued.
        MessageBus.getInstance().subscribe(object : MessageHandler<FriendGiftModelResult>(FriendGiftModelResult::class.java) {
            override fun onMessage(info: MessageInfo, result: FriendGiftModelResult) {
                val data = result.data

                if (AppConfig.getInstance().isCheckMode) {
                    if (data.broadType == 2 || data.broadType == 3 || data.broadType == 4) {
                        return
                    } else if (data.roomId != 0L) {
                        return
                    }
                }

                if (data.broadType == 4) {
                    return
                }
                val img = data.img
                preloadPic(img)

                Logger.tag(TAG).error(giftQueue.toString())
                Logger.tag(TAG).error("来了一条广播 $data")

                // A new lock-type broadcast evicts every queued lock-type one. For example, a
                // queue of [A lock, B, C lock] plus D lock becomes [B, D].
                if (data.isLockTypeBroadcast) {
                    giftQueue.removeAll { it.isLockTypeBroadcast }
                }

                // Offering never blocks on this unbounded queue. handleGiftQueue plays the message
                // right away only if nothing is showing.
                giftQueue.offer(data)
                Logger.tag(TAG).error(giftQueue.toString())
                handleGiftQueue()
            }
        }, "onReceivedGift", this)

        // Index broadcasts are dropped entirely in check mode. Here types 2 and 3 are rejected
        // while type 4 is kept, the reverse of the gift handler's type 4 rule.
        MessageBus.getInstance().subscribe(object : MessageHandler<FriendGiftModelResult>(FriendGiftModelResult::class.java) {
            override fun onMessage(info: MessageInfo, result: FriendGiftModelResult) {
                val data = result.data

                if (AppConfig.getInstance().isCheckMode) {
                    return
                }

                if (data.broadType == 2 || data.broadType == 3) {
                    return
                }

                val img = data.img
                preloadPic(img)

                Logger.tag(TAG).error(giftQueue.toString())
                Logger.tag(TAG).error("来了一条广播 $data")

                if (data.isLockTypeBroadcast) {
                    giftQueue.removeAll { it.isLockTypeBroadcast }
                }

                giftQueue.offer(data)
                Logger.tag(TAG).error(giftQueue.toString())
                handleGiftQueue()
            }
        }, "onIndexBroadcast", this)

        // A null list is turned into an empty one, which makes showRecommendUsers post the dismiss
        // event so the popup chain keeps moving.
        viewModel.recommendUserList.observe(this, Observer { showRecommendUsers(it.orEmpty()) })
        // Any emission opens speed dating; the emitted value is ignored.
        viewModel.canMatch.observe(this, Observer { VideoSpeedDatingActivity.start(getMActivity()) })
        // A refusal code is handed to DialogByCode to pick the dialog.
        viewModel.disMatch.observe(this, Observer { dealWithCode(it) })
    }

    private fun dealWithCode(code: Int?) {
        DialogByCode.showDialog(code, mActivity)
    }

    /**
     * Shows the recommended-user popup. An empty list only posts the dismiss event. The popup is
     * recorded as shown before the context check, so a detached fragment still marks it shown.
     */
    private fun showRecommendUsers(recommendUserList: List<RecommendUserBean>) {
        if (recommendUserList.size == 0) {
            AppLog.logTagged("mmmm", "发送下一个事件59")
            EventBus.getDefault().post(OnSerialDialogDismissEvent())
            return
        }
        PopupRecordManager.getInstance().setRecommendShown(UserInfoConfig.getInstance().id)
        val context1 = context ?: return
        OperationHelper.build().onEvent("DisplaySocialTab_RecommendationPopup")
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_view_recommend_user, null)
        val builder = NormalDialog.Builder(context1).setRadius(19f)
        val dialog1 = builder.setContentView(layout).setCanceledOnTouchOutside(false).build()

        val ivClose = layout.findViewById<ImageView>(R.id.ivClose)
        val gridView = layout.findViewById<GridView>(R.id.gridViewUser)
        val llNoShowAgain = layout.findViewById<LinearLayout>(R.id.llNoShowAgain)
        val btnSubmit = layout.findViewById<NormalButton>(com.sobot.chat.R.id.btnSubmit)

        // Users with sex 1 get the pickup_boy button text, and everyone else gets pickup.
        if (UserInfoConfig.getInstance().sex == 1) {
            btnSubmit.setText(R.string.pickup_boy)
        } else {
            btnSubmit.setText(R.string.pickup)
        }

        val adapter = RecommendUserAdpater(context1, recommendUserList)
        llNoShowAgain.setOnClickListener(recommendNoShowClick(llNoShowAgain))

        // The grid narrows for short lists. One user gives one column 100dp wide, two users give
        // two columns 200dp wide, and three or more give three columns at the layout width.
        if (recommendUserList.size == 1) {
            gridView.setNumColumns(1)
            gridView.getLayoutParams().width = 100.dpToPx()
            gridView.requestLayout()
        } else if (recommendUserList.size == 2) {
            gridView.setNumColumns(2)
            gridView.getLayoutParams().width = 200.dpToPx()
        } else {
            gridView.setNumColumns(3)
        }

        dialog1.setOnDismissListener(recommendDismissListener)
        ivClose.setOnClickListener(recommendCloseClick(dialog1))
        btnSubmit.setOnClickListener(recommendSubmitClick(adapter, dialog1, this@HomeTopFragment, recommendUserList))

        gridView.setAdapter(adapter)
        dialog1.show()
    }

    private var pickupViewImp: PickupViewImp<FriendsPresenter>? = null

    /**
     * The first call builds the forwarding view and subscribes once to greeting results until
     * ON_DESTROY. Later calls reuse both. The same hashCode is passed to pickUp and to
     * dealPickResult.
     */
    private fun pickupUser(users: Array<String>) {
        if (pickupViewImp == null) {
            pickupViewImp = object : PickupViewImp<FriendsPresenter>(getMActivity()) {

                override fun pickupSuccess(ids: Array<String>, message: MutableList<PickupResult.MessageBean>, totalCoin: Long) {

                    this@HomeTopFragment.pickupSuccess(ids, message, totalCoin)
                    UIUtils.showToast("打招呼成功")
                }

                override fun goToRechargeTask(url: String) {
                    this@HomeTopFragment.goToRechargeTask(url)
                }

                override fun showFirstRechargeDialog(img: String) {
                    this@HomeTopFragment.showFirstRechargeDialog(img)

                }

                override fun showEditPersonalDialog(msg: String) {
                    this@HomeTopFragment.showEditPersonalDialog(msg)
                }

                override fun auditAvatar() {
                    this@HomeTopFragment.auditAvatar()
                }

                override fun onPickupFailed(errorCode: Int, errorTxt: String?) {
                    this@HomeTopFragment.onPickupFailed(errorCode, errorTxt)
                }

                override fun showRedEnvelope(id: String) {
                    this@HomeTopFragment.showRedEnvelope(id)
                }

                override fun noAvatar() {
                    this@HomeTopFragment.noAvatar(null)
                }

                override fun showRealPersonAuthDialog() {
                    this@HomeTopFragment.showRealPersonAuthDialog()
                }
            }

            // The subscription sits inside the null check, so repeated greetings do not stack
            // subscribers. AutoDispose ends it at ON_DESTROY.
            ChatEventBus.getInstance().toObservable(GreetObserverModel::class.java)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : BaseObserver<GreetObserverModel>() {
                    override fun onNext(greetObserverModel: GreetObserverModel) {
                        LogUtils.info("mmmm", "RxGreet onNext")

                        PickupHelper.dealPickResult(getMActivity(), greetObserverModel, pickupViewImp!!, null, this@HomeTopFragment.hashCode())
                    }

                })


        }

        PickupHelper.pickUp(users, hashCode())
    }

    override fun pickupSuccess(ids: Array<String>, message: MutableList<PickupResult.MessageBean>, totalCoin: Long) {
        // Schedules a check 50 ms later for each message, which counts it; the insert event is
        // posted once the count reaches the list size, so a list of 3 posts it from the third check.
        messageSize = 0
        for (messageBean in message) {
            mRootView.postDelayed({ messageSize++; notifyMessageSizeReached(message.size) }, 50)
        }

    }


    /**
     * Nothing is shown unless the fragment is hosted in a BaseMFragmentActivity.
     */
    override fun goToRechargeTask(url: String) {
        val baseMFragmentActivity = context as? BaseMFragmentActivity
        if (baseMFragmentActivity != null) {
            rechargeHelper.showRechargeDialog(baseMFragmentActivity)
        }

    }

    override fun showFirstRechargeDialog(img: String) {
        val baseMFragmentActivity = context as? BaseMFragmentActivity
        if (baseMFragmentActivity != null) {
            rechargeHelper.showFirstRechargeDialog(baseMFragmentActivity, img)
        }

    }

    fun showEditPersonalDialog(msg: String) {
        AuthDialogHelper.showEditInfoDialog(context, msg, "editInpersonalPage")
    }

    override fun auditAvatar() {
        AuthDialogHelper.showAuditAvatarDialog(context, UIUtils.getString(R.string.audit_avatar_before_operate))

    }

    override fun loadError(code: Int, message: String?) = Unit
    override fun showVoiceAndRealPeopleDialog() = AuthDialogHelper.showVoiceAndRealPeopleDialog(context)
    override fun noAvatar(msg: String?) {
        AuthDialogHelper.showNoAvatarDialog(context, msg, "editInpersonalPage")

    }

    fun onPickupFailed(errorCode: Int, errorTxt: String?) {
        UIUtils.showToast(errorTxt)

    }

    /**
     * The id is wrapped as the task ids of a RewardShowBean and handed to whoever shows the reward
     * dialog, with the flag set to true.
     */
    override fun showRedEnvelope(id: String) {
        val bean = RewardShowBean().also {
            it.taskIds = id
        }

        EventBus.getDefault().post(ShowRewardDialogEvent(bean, true))

    }

    /**
     * Check mode swaps the real-person dialog for its own variant.
     */
    override fun showRealPersonAuthDialog() {
        if (AppConfig.getInstance().isCheckMode) {
            AuthDialogHelper.showCheckModeAuthDialog(mActivity)
        } else {
            AuthDialogHelper.showRealPersonAuthDialog(context)
        }
    }

    /**
     * The hard cast throws if the fragment is detached or hosted elsewhere, so it must be called
     * while attached to a BaseMFragmentActivity.
     */
    override fun getMActivity(): BaseMFragmentActivity {
        return activity as BaseMFragmentActivity
    }

    override fun getLifecycleOwner(): LifecycleOwner = this

    /**
     * Seeding the queue with DEFAULT makes the banner show the default tips until a real broadcast
     * arrives.
     */
    override fun initData(bundle: Bundle?) {
        enqueueDefaultBroadcastMsg()
    }

    override fun getLastGiftSuccess(gift: FriendGiftModel) {

    }
    override fun getRecommendUserSuccess(user: MutableList<RecommendUserBean>) {
    }
    override fun setPresenter(t: FriendsContract.IFriendPresenter?) {
    }

    override fun switchAutoPickupSuccess(isOpen: Boolean) {
    }

    private fun notifyMessageSizeReached(size: Int) {
        if (messageSize >= size) {
            EventBus.getDefault().post(PickupMessageInsertedEvent())
        }
    }

    private var mIsLoadingData = false


    /**
     * Preloading the image early lets the image spans in the broadcast text render sooner once it
     * is shown.
     */
    private fun preloadPic(url: String) {
        ImageLoader.getInstance().preload(mActivity, url, null)
    }

    /**
     * Resuming may still be refused by resumeGiftEffects, for example when another tab is active.
     */
    override fun onResume() {
        super.onResume()
        resumeGiftEffects()
    }

    /**
     * 当前显示的广播条目
     */
    private var currentShowGiftEffectItem: View? = null

    /**
     * 当前播放的礼物广播消息
     */
    private var currentShowGiftBroadcastModel: FriendGiftModel? = null

    /**
     * 从队列中取出下一条广播播放
     */
    private fun handleGiftQueue() {
        // All three gates must be open: nothing showing, view visible, and no scheduled "next"
        // message. Otherwise the call returns and the queue waits for the handler message or a
        // later resume.
        Logger.debug("handler has messages: ${mHandler.hasMessages(MSG_WHAT_HANDLE_NEXT_GIFT_BROADCAST)}")
        Logger.debug("isViewVisible: $isViewVisible")

        if (!isShowingGiftEffect && isViewVisible && !mHandler.hasMessages(MSG_WHAT_HANDLE_NEXT_GIFT_BROADCAST)) {
            var model = giftQueue.poll()

            // 不上广播时跳过自己的消息
            if (!AppLocalConfig.getInstance().showSelfOnBroadcast) {
                Logger.debug("不想上广播")

                // When the user opted out of appearing on the broadcast, every leading entry with
                // their own uid is discarded. For example, a queue of [own, own, X] yields X.
                while (model != null && model.uid == UserInfoConfig.getInstance().id) {
                    Logger.debug(model.toString())
                    model = giftQueue.poll()
                }
            }

            // An empty queue falls back to DEFAULT unless DEFAULT is already current.
            // enqueueDefaultBroadcastMsg calls back into this method and plays it at once.
            if (model == null) {
                Logger.debug("队列中没有更多礼物消息了")
                if (currentShowGiftBroadcastModel != FriendGiftModel.DEFAULT) {
                    enqueueDefaultBroadcastMsg()
                }
                return
            }

            Logger.debug("开始播放礼物广播")

            currentShowGiftBroadcastModel = model
            isShowingGiftEffect = true
            showGiftBroadcast(model)

            // A real broadcast holds the banner for lockTime+1 seconds; for example, a lockTime of
            // 9 schedules the next in 10000 ms. DEFAULT schedules no next message and only blocks
            // until its appearing animation (1000 ms) ends, so the next arrival can replace it at
            // once.
            if (model != FriendGiftModel.DEFAULT) {
                delayLoopNextGiftMsg(model.lockTime + 1)
            } else {
                mHandler.postDelayed({
                    isShowingGiftEffect = false
                }, rlGift1?.layoutTransition?.getAnimator(LayoutTransition.APPEARING)?.duration ?: 1000L)
            }
        }
    }

    /**
     * 往广播消息队列中添加默认消息
     */
    private fun enqueueDefaultBroadcastMsg() {
        // This guard keeps a second DEFAULT from being queued while DEFAULT is on screen.
        if (currentShowGiftBroadcastModel == FriendGiftModel.DEFAULT) {
            return
        }
        giftQueue.offer(FriendGiftModel.DEFAULT)
        handleGiftQueue()
    }

    /**
     * The message is taken from the pool and comes back in handleMessage after delaySec seconds;
     * for example, 4 gives 4000 ms.
     */
    private fun delayLoopNextGiftMsg(delaySec: Int) {
        val msg = Message.obtain()
        msg.what = MSG_WHAT_HANDLE_NEXT_GIFT_BROADCAST
        sendMessageDelayed(msg, delaySec * 1000L)
    }

    /**
     * Unlocks the banner, then tries the next queued broadcast.
     */
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        msg?.also {
            if (it.what == MSG_WHAT_HANDLE_NEXT_GIFT_BROADCAST) {
                isShowingGiftEffect = false
                handleGiftQueue()
            }
        }
    }

    /**
     * When check mode or the hidden-live rule returns early, nothing is drawn. handleGiftQueue has
     * still set the showing flag and scheduled the next message, so the queue keeps advancing on
     * its timer.
     */
    private fun showGiftBroadcast(model: FriendGiftModel) {
        if (AppConfig.getInstance().isCheckMode) {
            return
        }

        if (UserInfoConfig.getInstance().isHideLive && (model.broadType == 2 || model.broadType == 3)) {
            return
        }

        // Real broadcasts become rich text whose image spans call invalidGiftTextView once loaded;
        // DEFAULT uses the plain tips string.
        val msg: CharSequence = if (model != FriendGiftModel.DEFAULT) {
            FriendGiftConvertor.convert(model, ImageSpanCallback {
                invalidGiftTextView()
            })
        } else {
            UIUtils.getString(R.string.gift_broadcast_default_tips)
        }

        // The container can be hidden by card menu type 0, so it is made visible before the first
        // item is shown.
        if (flGiftCon.visibility != View.VISIBLE) {
            flGiftCon.visibility = View.VISIBLE
        }

        playGiftBgEffect(model)
        showGiftEffect(
            rlGift1,
            rlGift2,
            msg,
            model
        )
    }

    /**
     * 播放礼物广播背景
     */
    private fun playGiftBgEffect(model: FriendGiftModel) {
        // For bgType 2 and 4, any running SVGA animation is stopped and the background is loaded
        // as an image through Glide. Type 3 is decoded from its URL as an SVGA animation in the
        // background. Every other type uses the default shape.
        when (model.bgType) {
            2, 4 -> {
                vGiftBroadcastBgEffectSvga.stopAnimation(true)
                Glide.with(vGiftBroadcastBgEffectSvga).load(model.bgUrl).into(vGiftBroadcastBgEffectSvga)
            }
            3 -> {
                // Decoding finishes later, so the view may be gone by then; that is why it is
                // checked for null before use. A failed decode falls back to the default
                // background.
                svgaParser.decodeFromURL(URL(model.bgUrl), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        Logger.debug("解析成功")
                        if (vGiftBroadcastBgEffectSvga == null) return
                        val drawable = SVGADrawable(videoItem)
                        vGiftBroadcastBgEffectSvga.visibility = View.VISIBLE
                        vGiftBroadcastBgEffectSvga.setImageDrawable(drawable)
                        vGiftBroadcastBgEffectSvga.startAnimation()
                    }
                    override fun onError() {
                        Logger.debug("解析失败")
                        showGiftBroadcastDefaultEffect()
                    }
                })
            }
            else -> {
                showGiftBroadcastDefaultEffect()
            }
        }
    }

    /**
     * 显示默认的播放背景
     */
    private fun showGiftBroadcastDefaultEffect() {
        // The stop runs before the static shape is set, so an animation from an earlier broadcast
        // does not keep playing over it.
        vGiftBroadcastBgEffectSvga?.stopAnimation(true)
        vGiftBroadcastBgEffectSvga?.setImageResource(R.drawable.shape_friend_gift)
    }

    /**
     * Redraws the text of whichever container currently holds the item, checking rlGift1 first, so
     * freshly loaded span images appear.
     */
    private fun invalidGiftTextView() {
        val rlGift1 = rlGift1
        val rlGift2 = rlGift2

        if (rlGift1 == null || rlGift2 == null) {
            return
        }

        when {
            rlGift1.childCount > 0 -> rlGift1.findViewById<TextView>(R.id.vMsgContent).invalidate()
            rlGift2.childCount > 0 -> rlGift2.findViewById<TextView>(R.id.vMsgContent).invalidate()
        }
    }

    /**
     * Shows the next item with the layout transitions. The outgoing item leaves one container
     * while the incoming one enters the other. Empty text or missing containers skip the swap.
     */
    private fun showGiftEffect(
        rlGift1: ViewGroup?,
        rlGift2: ViewGroup?,
        msg: CharSequence?,
        model: FriendGiftModel
    ) {
        Logger.debug("添加控件，开始动画")

        if (msg == null || msg.isEmpty() || rlGift1 == null || rlGift2 == null) {
            return
        }

        // 每次交替显示不同的item
        val item = if (currentShowGiftEffectItem == giftBroadcastItemPair.first) {
            giftBroadcastItemPair.second
        } else {
            giftBroadcastItemPair.first
        }
        currentShowGiftEffectItem = item

        val msgContent = item.findViewById<TextView>(R.id.vMsgContent)
        val msgStatus = item.findViewById<GiftBroadcastCountDownTextView>(R.id.vMsgStatus)

        // Line spacing is set before the text so the first layout already uses it.
        setMsgContentLineSpacing(listOf(msgContent, msgStatus), model)

        msgContent.text = msg
        msgContent.movementMethod = LinkMovementMethod.getInstance()
        // The status countdown starts from lockTime, the same number that sets the delay before
        // the next broadcast. Type 3 gets its own text color.
        msgStatus.startCountDown(model.lockTime)
        msgStatus.setTextColor(
            UIUtils.getColor(
                if (model.broadType == 3) R.color.a_text_color_a53107 else R.color.a_text_color_333333
            )
        )

        // New params are built each time because the item moves between the two containers: full
        // width, wrapped height, centered vertically.
        val rllp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        rllp.addRule(RelativeLayout.CENTER_VERTICAL)
        item.layoutParams = rllp

        // Whichever container is full gets emptied, and the new item goes into the other one. For
        // example, with both empty, item A goes into rlGift1. Next, A leaves rlGift1 and B enters
        // rlGift2. Then B leaves rlGift2 and A enters rlGift1 again.
        when {
            rlGift1.childCount > 0 -> {
                rlGift1.removeViewAt(0)
                rlGift2.addView(item)
            }
            rlGift2.childCount > 0 -> {
                rlGift2.removeViewAt(0)
                rlGift1.addView(item)
            }
            else -> rlGift1.addView(item, 0)
        }
    }

    /**
     * DEFAULT and type 3 messages get a 1.1 spacing multiplier, and the rest get 1.0. Each view
     * keeps its own extra spacing.
     */
    private fun setMsgContentLineSpacing(vTarget: List<TextView>, model: FriendGiftModel) {
        val multyLineFile: Float = if (model == FriendGiftModel.DEFAULT || model.broadType == 3) {
            1.1f
        } else {
            1.0f
        }

        vTarget.forEach {
            it.setLineSpacing(it.lineSpacingExtra, multyLineFile)
        }
    }

    /**
     * Builds the enter and exit animations for both gift containers. Targets are left null because
     * the layout transition supplies the view being animated.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun initAnimation(rl01: ViewGroup, rl02: ViewGroup) {
        // Entering items rise from 46dp below into place while fading in.
        val translationUpMoveDropHolder =
            PropertyValuesHolder.ofFloat("translationY", UIUtils.dip2pxFloat(46f), 0f)
        val alphaOutHolder =
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)

        val animationIn = ObjectAnimator.ofPropertyValuesHolder(
            null as Any?, translationUpMoveDropHolder, alphaOutHolder
        )

        // Leaving items move up by three times 46dp (138dp) while fading out, so they clear the
        // banner above the incoming one.
        val translationAwayHolder =
            PropertyValuesHolder.ofFloat("translationY", 0f, -UIUtils.dip2pxFloat(46f) * 3)
        val alphaInHolder =
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f)

        val animationOut = ObjectAnimator.ofPropertyValuesHolder(
            null as Any?, translationAwayHolder, alphaInHolder
        )

        val transitionRlGift = LayoutTransition().also {
            it.setAnimator(LayoutTransition.APPEARING, animationIn)
            it.setAnimator(LayoutTransition.DISAPPEARING, animationOut)
            // Turning off parent-hierarchy animation keeps the swap from animating the banner's
            // ancestors.
            it.setAnimateParentHierarchy(false)
            it.setDuration(1000)
        }

        val transitionRlGift2 = LayoutTransition().also {
            it.setAnimator(LayoutTransition.APPEARING, animationIn)
            it.setAnimator(LayoutTransition.DISAPPEARING, animationOut)
            it.setAnimateParentHierarchy(false)
            it.setDuration(1000)
        }

        rl01.layoutTransition = transitionRlGift
        rl02.layoutTransition = transitionRlGift2
    }

    override fun onPause() {
        super.onPause()
        Logger.debug("onPause")
        pauseGiftEffects()
    }

    private fun pauseGiftEffects() {
        Logger.debug("暂停礼物动效")

        isViewVisible = false

        // Removing the pending message freezes the rotation. Queued broadcasts stay in giftQueue
        // until resume.
        mHandler.removeMessages(MSG_WHAT_HANDLE_NEXT_GIFT_BROADCAST)
        currentShowGiftEffectItem?.findViewById<GiftBroadcastCountDownTextView>(R.id.vMsgStatus)?.let {
            it.pauseCountDown()
        }
    }

    /**
     * Restarts the banner only when not in check mode, the host's current tab is the chat tab, and
     * the gift container is visible. The cast assumes the host is ChatMainActivity.
     */
    private fun resumeGiftEffects() {
        if (AppConfig.getInstance().isCheckMode || activity == null) {
            return
        }

        if ((activity as ChatMainActivity).currentTab != ChatMainActivity.chatTabIndex) {
            return
        }

        if (flGiftCon?.visibility != View.VISIBLE) {
            return
        }

        Logger.debug("恢复礼物动效")

        // Both flags are reset before the next broadcast is scheduled, so the handler message can
        // run the queue again.
        isViewVisible = true
        isShowingGiftEffect = false

        // The next broadcast is scheduled after the seconds left on the paused countdown, without
        // handleGiftQueue's extra second; for example, 3 left gives 3000 ms. With no current item,
        // nothing is scheduled until a new broadcast arrives.
        currentShowGiftEffectItem?.apply {
            val msgStatus = this.findViewById<GiftBroadcastCountDownTextView>(R.id.vMsgStatus)
            msgStatus.resumeCountDown()
            delayLoopNextGiftMsg(msgStatus.getCountDown())
        }
    }

    override fun onTabSelected() {
        Logger.debug("onTabSelected")

        resumeGiftEffects()
    }

    override fun onTabClickAgain() {
        Logger.debug("onTabClickAgain")

        resumeGiftEffects()
    }

    /**
     * Leaving the tab pauses the banner and stops playback in the internal fragments.
     */
    override fun onTabUnselect() {
        Logger.debug("onTabUnselect")

        super.onTabUnselect()

        pauseGiftEffects()
        stopChildPlay()
    }


    /**
     * 相亲页面暂停播放
     */
    private fun stopChildPlay() {
        // Stops playback in each internal fragment and refreshes its UI.
        mInternalFragmentList.takeIf {
            it.isNotEmpty()
        }?.let {
            it.forEach {
                it.stopPlayAndRefreshUI()
            }
        }
    }

    /**
     * Disposes the notification timer and drops the MessageBus and EventBus registrations before
     * the base teardown runs.
     */
    override fun onDestroy() {
        mDisposable?.also {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        MessageBus.getInstance().unregister(this)

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        super.onDestroy()
    }

    /**
     * 展示自动打招呼设置弹窗
     */
    open fun showAutoSayHiDialog() {
        // Only female users see the auto say-hi dialog. For everyone else, the serial dismiss
        // event is posted so the next popup in the chain can run.
        if (UserInfoConfig.getInstance().isFemale) {
            AutoSayHiDialog(mActivity, DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            }).show()
        } else {
            AppLog.logTagged("mmmm", "发送下一个事件747")
            EventBus.getDefault().post(OnSerialDialogDismissEvent())
        }
    }

    /**
     * 展示赚钱攻略弹窗
     */
    fun showMakeMoneyDialog() {
        // Female users without a handbook url skip straight to the next popup without being
        // recorded. Otherwise the popup is recorded as shown, then built at 360dp wide; it cannot
        // be cancelled, and only its button closes it. Its dismissal posts the serial event.
        if (UserInfoConfig.getInstance().isFemale) {
            LogUtils.debug(TAG, "showMakeMoneyDialog() called " + AppConfig.getInstance().datingHandbookUrl, true)
            if (AppConfig.getInstance().datingHandbookUrl.isNullOrEmpty()) {
                EventBus.getDefault().post(OnSerialDialogDismissEvent())
                return
            }
            PopupRecordManager.getInstance().setMakeMoneyShown(UserInfoConfig.getInstance().id)
            val strategyView = LayoutInflater.from(context).inflate(R.layout.view_earn_money_dialog, null)
            val llOpenAutoPickup = strategyView.findViewById<LinearLayout>(R.id.llOpenAutoPickup)
            llOpenAutoPickup.isSelected = true
            context?.let { ctx ->
                val strategyDialog = NormalDialog.Builder(ctx).setContentView(strategyView)
                    .setWidth(360.dpToPx())
                    .setCanceledOnTouchOutside(false)
                    .build()
                strategyDialog.setCancelable(false)
                strategyDialog.show()
                strategyDialog.setOnDismissListener {
                    EventBus.getDefault().post(OnSerialDialogDismissEvent())
                }
                llOpenAutoPickup.setOnClickListener {
                    llOpenAutoPickup.isSelected = !llOpenAutoPickup.isSelected
                }
                strategyView.findViewById<ImageView>(R.id.ivDetail).setOnClickListener {
                    ARouter.getInstance().build("/chat/UrlActivity")
                        .withString("extra_url", AppConfig.getInstance().datingHandbookUrl)
                        .navigation(ctx)
                }
                strategyView.findViewById<Button>(R.id.btn_send_chest).setOnClickListener {
                    strategyDialog.dismiss()
                }
            }
        } else {
            AppLog.logTagged("mmmm", "发送下一个事件753")
            EventBus.getDefault().post(OnSerialDialogDismissEvent())
        }
    }

    /**
     * 未展示过时请求数据判断是否需要展示
     */
    private fun showAutoSayHiIfNeeded() {
        // If the popup was not shown before, recommended users are requested. The answer returns
        // through the recommendUserList observer into showRecommendUsers. Otherwise the chain
        // moves on at once.
        if (!PopupRecordManager.getInstance().isHeartShown(UserInfoConfig.getInstance().id)) {
            viewModel.getRecommendUser()
        } else {
            AppLog.logTagged("mmmm", "发送下一个事件46")
            EventBus.getDefault().post(OnSerialDialogDismissEvent())
        }
    }

    /**
     * The dialog keeps the message from its first build. Both callers pass the same permission
     * string. Confirm opens the app's permission settings with request code 0.
     */
    private fun showNoPermissionDialog(s: String) {
        if (dialog == null) {
            dialog = NormalDialog.Builder(mActivity).setMessage(s)
                .setGravity(3).setConfirmText(R.string.go_to_settings)
                .setConfirmListener(View.OnClickListener {
                    AndPermission.with(mActivity).runtime().setting().start(0)
                })
                .setCancelListener(View.OnClickListener { })
                .build()
        }
        dialog!!.run {
            if (!isShowing) {
                show()
            }
        }

    }

    /**
     * EventBus delivers these handlers on the main thread, so they can touch views and dialogs
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: ShowHeartIfNeedEvent) {
        showAutoSayHiIfNeeded()
    }

    /**
     * Because of the female check here, non-female users get neither the dialog nor the dismiss
     * event that showAutoSayHiDialog would post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: FragmentShowAutoSayHiDialogEvent) {
        if (UserInfoConfig.getInstance().isFemale) {
            showAutoSayHiDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: FragmentShowMakeMoneyDialogEvent) {
        if (UserInfoConfig.getInstance().isFemale) {
            showMakeMoneyDialog()
        }
    }

    /**
     * Another screen can trigger the same speed dating path as the button, with the same 1000 ms
     * double-click guard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMainEvent(event: OnJump2VideoSpeedDating?) {
        if (Utils.isFastDoubleClick(1000)) return
        requestVideoMatch()
    }


    companion object {
        /**
         * The only message code this fragment handles: handleMessage treats it as "advance to the
         * next broadcast".
         */
        const val MSG_WHAT_HANDLE_NEXT_GIFT_BROADCAST = Int.MIN_VALUE
    }

    /**
     * The two banner items are inflated once with no parent, on first use in setEventsListeners,
     * and reused for every broadcast. showGiftEffect gives them layout params each time they are
     * attached.
     */
    private val giftBroadcastItemPair by lazy {
        Pair(layoutInflater.inflate(R.layout.item_gift_broadcast_effect, null),
            layoutInflater.inflate(R.layout.item_gift_broadcast_effect, null))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * The base class inflates this layout as the root view, and the synthetic view references used
     * throughout resolve against it.
     */
    override fun getLayoutRes(): Int {
        return R.layout.fragment_home_top

    }
}
