/*
 * Shows one tab of a user list as a grid, loads it page by page through a presenter, and plays
 * each user's audio clip. The base fragment's hooks set up the player, the presenter, the views
 * and the listeners. Pull-to-refresh and load-more send a page number to the presenter, which
 * replies through loadDataResult; that method drops uids already shown and fills the adapter.
 * Shared state links these paths: mCurrentPage, the uid set dataFilter, newData and lastPlayPos.
 * The other view callbacks stop the refresh indicators and open dialogs for greeting, recharge and
 * verification.
 */
package com.zenlemex.chatapp.friends.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.lormedex.calridex.ui.dialog.AuthDialogHelper
import com.lormedex.calridex.event.RedEnvelopeDialogEvent
import com.lormedex.calridex.event.UserInfoUpdateEvent
import com.lormedex.calridex.common.player.IMediaPlayer
import com.lormedex.calridex.common.player.MediaPlayer
import com.lormedex.calridex.common.player.VideoPlayerFactory
import com.lormedex.calridex.ui.widget.recyclerview.FriendInternalItemDecoration
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.base.BaseMvpFragment
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.common.RxBus
import com.zenlemex.chatapp.chat.RxGreet
import com.zenlemex.chatapp.config.FriendInfoConfig
import com.zenlemex.chatapp.friends.FriendInternalContract
import com.zenlemex.chatapp.friends.FriendInternalPresenter
import com.zenlemex.chatapp.friends.OnRefreshListener
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.zenlemex.chatapp.friends.model.PickupResult
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.friends.viewbinder.FriendNewAdapter
import com.zenlemex.chatapp.friends.viewbinder.FriendRecommendAdapter
import com.zenlemex.chatapp.friends.viewbinder.FriendsListAdapter
import com.zenlemex.chatapp.friends.viewbinder.FriendsListBaseAdapter
import com.zenlemex.chatapp.match.FriendInternalViewModel
import com.zenlemex.chatapp.model.RewardShowBean
import com.zenlemex.chatpay.common.ui.RechargeHelper
import com.zenlemex.login.model.MFConfig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sudui.jiaoyou.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.layout_internal_friend.*
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppContextUtil
import java.util.concurrent.TimeUnit

class FriendInternalFragment(private val refreshListener: OnRefreshListener? = null, tabId: Int = 0) : BaseMvpFragment(),FriendInternalContract.IFriendsView {
    init {
        // The tab is kept in the arguments, which a page rebuilt by the system gets back.
        arguments = Bundle().apply { putInt("tab", tabId) }
    }

    /**
     * Read back from the arguments on every access, so a rebuilt page keeps its tab even though
     * the constructor argument is gone.
     */
    private val tab: Int
        get() = requireArguments().getInt("tab")

    /**
     * Lazy, so the tab constants declared below are already set when this first runs. Picking the
     * adapter also sets spanCount: ACTIVE gives 2 columns, NEWTALENT gives 3, and every other tab
     * keeps a single-column list.
     */
    private val mAdapter by lazy {
        when (tab) {
            ACTIVE -> {
                spanCount = 2;
                FriendRecommendAdapter()
            }
            NEWTALENT -> {
                spanCount = 3;
                FriendNewAdapter()
            }
            else -> FriendsListAdapter(requireContext(), tab)
        }
    }
    /**
     * Copies of the last filter values taken from FriendInfoConfig; changeTypeAndRefresh compares
     * against them. They start at 0/false, so any config that differs from those defaults
     * refreshes on the first call.
     */
    private var ageMax = 0
    private var ageMin= 0
    private var isAuth = false
    private var isVideoDes = false
    private var cid = 0
    private var pid = 0
    private var mNeedShowToast = false//是否需要显示Toast提示
    private val ACTIVE = 1
    private val NEARBY = 2
    private val NEWTALENT = 3//新人模式
    private val SAMECITY = 4
    private val SAMEMINISTRY = 5
    /**
     * Page sent to the presenter: 0 on refresh, incremented on each load-more.
     */
    private var mCurrentPage = 0
    /**
     * Row whose clip was last tapped; -1 means none yet.
     */
    private var lastPlayPos = -1
    var spanCount = 1
    private lateinit var rechargeHelper: RechargeHelper
    private lateinit var playManager : MediaPlayer

    private val viewModel by lazy {ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(FriendInternalViewModel::class.java)}
    private var mPresenter: FriendInternalContract.IFriendPresenter? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Only the batch last returned by filter, not the whole list shown.
     */
    private var newData : List<FriendsUserBean> = emptyList()

    /**
     * mPresenter is filled only through setPresenter, so it stays null until that is called.
     */
    override fun initMembers() {
        playManager = VideoPlayerFactory.create(mActivity.applicationContext)
        rechargeHelper = RechargeHelper()
        FriendInternalPresenter(this)
    }

    override fun initWidgets() {
        mRecyclerView = mRootView.findViewById(R.id.recyclerViewUser)
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout)


        // The adapter must be read before spanCount, because the adapter's lazy initialiser is
        // what sets the column count used just below.
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = GridLayoutManager(context,spanCount)
        // Spacing of 12dp is added only to multi-column grids.
        if (spanCount != 1){
            mRecyclerView.addItemDecoration(FriendInternalItemDecoration( spanCount, AppContextUtil.dp2px(12), true))
        }
        closeDefaultAnimator(mRecyclerView)
    }
    override fun setEventsListeners() {
        // Refresh restarts at page 0 and reopens load-more, which an earlier empty page may have
        // marked finished.
        mRefreshLayout.setOnRefreshListener { mCurrentPage = 0;mPresenter?.loadUsers(mCurrentPage,tab);refreshListener?.onRefresh();mRefreshLayout.setLoadmoreFinished(false) }
        mAdapter.setOnItemListener(object : FriendsListBaseAdapter.OnItemListener{
            override fun onUserClick(user: FriendsUserBean) {OtherInfoActivity.start(context, user.uid)}
            override fun onSayHello(userBean: FriendsUserBean) {
                OperationHelper.build().onEvent("ClickSocialTab_SayHelloButton")
                mPresenter?.sayHello(arrayOf(userBean.uid))
            }
        })
        // When a clip ends, the adapter's play icons are reset; a playback failure only shows a
        // toast.
        playManager.setEventListener(object : IMediaPlayer.SimpleEventListener() {
            override fun onCompletion() { mAdapter.resetPlayState() }
            override fun onError(e: Exception) { AppContextUtil.showToast(R.string.record_play_fail) }
        })
        mAdapter.setOnAudioListener(object : FriendsListBaseAdapter.OnAudioListener {
            // Tapping the same row while it plays pauses it; any other tap plays that row's clip.
            // Example: tap row 3 and it plays, with lastPlayPos = 3; tap row 3 again and it
            // pauses; a third tap plays again, because isPlaying is now false.
            override fun onAudioClick(bean: FriendsUserBean, position: Int) {
                mAdapter.resetPlayState()
                if (lastPlayPos == position && playManager.isPlaying()) { playManager.pause() }
                else {playManager.play(bean.audioUrl); mAdapter.showPlayingState() }
                lastPlayPos = position
            }
            override fun onAudioStart(bean: FriendsUserBean) {}
            override fun onAudioStop(bean: FriendsUserBean) {}
            override fun onAudioPositionChanged(position: Int) {}
        })
        // A remark edit is applied to matching uids in newData, and each one is redrawn at its
        // index in that batch; the subscription ends on destroy.
        RxBus.getInstance()
            .toObservable<UserInfoUpdateEvent>(UserInfoUpdateEvent::class.java)
            .subscribeOn(Schedulers.io())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe { event ->
                newData.forEachIndexed { index, bean -> if (bean.uid == event.uid) {bean.remark = event.remark;mAdapter.notifyItemChanged(index)} }
            }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Only a page given a refresh listener loads by itself; otherwise the first load waits for
        // a pull or for changeTypeAndRefresh.
        refreshListener?.let { mRefreshLayout.autoRefresh() }

        // Greeted users are marked in the adapter only when the event carries a message.
        RxGreet.getInstance().onGreetMessageObservable().`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe {
            if (it.getMessage() != null) {
                val ids = it.ids;mAdapter.markGreeted(*ids)
            }
        }
    }




    /**
     * Example: page 0 returns 20 users, one uid twice, so 19 are shown; page 1 returns 20, 5
     * already shown, so 15 are appended.
     */
    override fun loadDataResult(page:Int, success: Boolean, data: MutableList<FriendsUserBean>, errorMsg: String?) {
        // Indicators stop first so they end on success and failure alike.
        finishRefresh()
        val dataSize = data.size
        if (success) {
            if (page > 0) {
                newData = filter(data)
                mAdapter.addData(newData)
            } else {
                if (mNeedShowToast) { mNeedShowToast = false }
                // A fresh list must not be filtered against the uids of the previous one.
                dataFilter.clear()
                newData = filter(data)
                mAdapter.setData(newData)
            }
        } else AppContextUtil.showTextToast(errorMsg)
        // Load-more stays open whenever the raw page was non-empty, even if filtering removed
        // every user; only an empty page ends it.
        if (dataSize > 0) { mRefreshLayout.setOnLoadmoreListener { mCurrentPage++; mPresenter?.loadUsers(mCurrentPage,tab);refreshListener?.onRefresh();mRefreshLayout.setLoadmoreFinished(false) } }
        else mRefreshLayout.setLoadmoreFinished(true)
        // The empty view takes its text from the business tab whose id equals this tab, if there
        // is one.
        if (mAdapter.itemCount == 0) { rlEmptyContainer?.visibility = View.VISIBLE
            MFConfig.getInstance().businessTabs.firstOrNull { it.id == tab }?.let {
                tvEmptyContent?.text = it.desc
            }
        }
        else rlEmptyContainer?.visibility = View.INVISIBLE
    }
    /**
     * Uids shown since the last page-0 load.
     */
    private val dataFilter = HashSet<String>()
    // Keeps only users whose uid has not been shown yet
    private fun filter(data: MutableList<FriendsUserBean>): List<FriendsUserBean> {
        val result = mutableListOf<FriendsUserBean>()
        data.forEach { bean -> if (!dataFilter.contains(bean.uid)){dataFilter.add(bean.uid);result.add(bean)} }
        return result
    }

    /**
     * Refreshes only when one of the six filter values in FriendInfoConfig changed; autoRefresh
     * then runs the refresh handler at page 0. Any throwable is swallowed, for example the
     * lateinit refresh layout being read before initWidgets.
     */
    fun changeTypeAndRefresh() {
        try {
            val config = FriendInfoConfig.getInstance()
            val caseOne = ageMax != config.ageMax || ageMin != config.ageMin || isAuth != config.isAuth
            val caseTwo = isVideoDes != config.isVideoDes || cid != config.cid || pid != config.pid
            if (caseOne || caseTwo) {
                ageMax = config.ageMax
                ageMin = config.ageMin
                isAuth = config.isAuth
                isVideoDes = config.isVideoDes
                cid = config.cid
                pid = config.pid
                mRefreshLayout.autoRefresh()
            }
        } catch (error: Throwable) {

        }
    }

    override fun loadError(code: Int, message: String?) {
        AppContextUtil.showTextToast(message)
    }


    /**
     * Posts the task id on EventBus so a red-envelope dialog can be shown elsewhere.
     */
    override fun showRedEnvelope(id: String) {
        val bean = RewardShowBean()
        bean.taskIds = id
        EventBus.getDefault().post(RedEnvelopeDialogEvent(bean, true))
    }

    /**
     * Greeted users are marked so their rows change at once.
     */
    override fun pickupSuccess(ids: Array<out String>, message: MutableList<PickupResult.MessageBean>, totalCoin: Long) {
        mAdapter.markGreeted(*ids)
    }
    /**
     * Nothing happens unless the context is a BaseMFragmentActivity.
     */
    override fun showFirstRechargeDialog(img: String) {
        val activity = context as? BaseMFragmentActivity
        activity?.let { rechargeHelper.showFirstRecharge(it,img) }
    }

    override fun goToRechargeTask(url: String) {
        finishRefresh()
        val activity = context as? BaseMFragmentActivity
        activity?.let { rechargeHelper.show(it) }
    }

    /**
     * Refresh indicators stop before the dialog so they do not keep spinning behind it.
     */
    override fun noAvatar(msg: String) {
        finishRefresh()
        AuthDialogHelper.showNoAvatarDialog(context, msg, "editInpersonalPage")

    }

    override fun auditAvatar() {
        finishRefresh()
        AuthDialogHelper.showAuditAvatarDialog(context,getString(R.string.audit_avatar_before_operate))
    }

    override fun showRealPersonAuthDialog() {
        finishRefresh()
        AuthDialogHelper.showAuthDialog(mActivity)
    }

    /**
     * Check mode asks for voice verification; otherwise it asks for real-person verification.
     */
    override fun showVoiceAndRealPeopleDialog() {
        AppConfig.getInstance().run {
            if (isCheckMode) AuthDialogHelper.showVoiceAuthDialog(mActivity)
            else AuthDialogHelper.showRealPeopleAuthDialog(mActivity)
        }
    }

    /**
     * Audio stops when the page is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        stopPlayAndRefreshUI()
    }


    /**
     * The player is released with the page, so it must not be used after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        playManager.release()
    }
    /**
     * Public so the host can stop playback, such as on a tab switch.
     */
    fun stopPlayAndRefreshUI() {
        playManager.pause()
        mAdapter.resetPlayState()
    }
    /**
     * Zero durations and no change animations keep notifyItemChanged from flashing rows. An
     * animator that is not a SimpleItemAnimator, or is null, throws at the cast; that is caught
     * and only printed.
     */
    private fun closeDefaultAnimator(mRvCustomer: RecyclerView?) {
        if (mRvCustomer == null) return
        try {
            mRvCustomer.itemAnimator?.addDuration = 0
            mRvCustomer.itemAnimator?.changeDuration = 0
            mRvCustomer.itemAnimator?.moveDuration = 0
            mRvCustomer.itemAnimator?.removeDuration = 0
            (mRvCustomer.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops both indicators, then tells the listener onLoad 1.5 s later on the main thread, unless
     * the page is destroyed first.
     */
    private fun finishRefresh() {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadmore()
        Observable.timer(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {refreshListener?.onLoad()}
    }
    override fun getLayoutRes() = R.layout.layout_internal_friend
    override fun getLifecycleOwner() = this
    override fun setPresenter(t: FriendInternalContract.IFriendPresenter?) {mPresenter = t}
    /**
     * Throws if the host activity is not a BaseMFragmentActivity or is absent.
     */
    override fun getMActivity(): BaseMFragmentActivity = activity as BaseMFragmentActivity
}
