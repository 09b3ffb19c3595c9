/*
 * Hosts the video-dating screen: one VideoDateFragment page is built per entry in MFConfig's
 * datingTabs, and the pages are tied to a fixed tab indicator through an IndicatorViewPager. Tab
 * select, unselect and re-click calls from the parent are passed on to every added child fragment
 * that implements OnUpdateListener. EventBus events rebuild the tabs when the config loads,
 * refresh every page when the filter changes, and show or hide the one-minute reward banner. The
 * fragment registers with EventBus in onCreate only when it is not being restored, and unregisters
 * in onDestroy.
 */
package com.zenlemex.chatapp.match.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.orhanobut.logger.Logger
import com.lormedex.calridex.common.log.AppLog
import com.lormedex.calridex.event.OneMinuteRewardChangedEvent
import com.lormedex.calridex.util.dpToPx
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.listener.OnUpdateListener
import com.zenlemex.chatapp.ViewIds
import com.lormedex.calridex.activities.WelcomeActivity as ChatWelcomeActivity
import com.zenlemex.chatapp.activity.GoddessAndRichRankActivity
import com.zenlemex.chatapp.config.FriendInfoConfig
import com.zenlemex.chatapp.config.VideoDateFilterConfig
import com.zenlemex.chatapp.event.OnVideoDateFilterChangeEvent
import com.zenlemex.chatapp.friends.OnRefreshListener
import com.zenlemex.chatapp.fragments.VideoDateFilterWrapperFragment
import com.zenlemex.chatapp.model.LoadMFConfigSuccessEvent
import com.zenlemex.login.model.MFConfig
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.sudui.jiaoyou.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppContextUtil

/**
 *  视频交友外层包裹的  Fragment
 */
class VideoDateWrapperFragment : BaseKotlinFragment() {

    // View、Listener、Adapter
    private var mIndicatorViewPager: IndicatorViewPager? = null

    // Variables
    private var mIsLoadingData = false

    /**
     * This one listener is shared by every page, so mIsLoadingData holds whichever start or end
     * call came last from any page.
     */
    private val mOnRefreshListener = object : OnRefreshListener {
        override fun onRefreshStart() {
            mIsLoadingData = true
        }

        override fun onRefreshEnd() {
            mIsLoadingData = false
        }
    }
    /**
     * This list holds the pages now in the pager. updateTabs rebuilds it from scratch, and the
     * filter-change handler walks it to refresh each page.
     */
    private val mInternalFragmentList = arrayListOf<VideoDateFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the system recreated this fragment. Instead of restoring it, the
        // app restarts at the welcome activity with CLEAR_TASK and NEW_TASK, which clears the
        // current task. This instance never registers with EventBus, so none of the handlers below
        // run for it.
        if (savedInstanceState != null){
            val intent = Intent(mActivity, ChatWelcomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)

            AppLog.log(TAG, "重新打开启动页")
        }else{
            // EventBus throws if the same subscriber registers twice, so the isRegistered check
            // guards against that.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }

    }

    override fun initMembers() {
    }

    override fun getLayoutRes() = R.layout.fragment_video_date_wrapper

    @SuppressLint("AutoDispose")
    override fun initWidgets() {

        // In check mode the filter icon is hidden, so the filter dialog cannot be opened from
        // here.
        if(AppConfig.getInstance().isCheckMode){
            view!!.findViewById<ImageView>(ViewIds.BannerIds.ivFilterType).visibility = View.GONE
        }

        var scrollBar = com.shizhefei.view.indicator.slidebar.DrawableBar(context, R.drawable.dynamic_bar_selector)
        val fixedIndicatorView = view!!.findViewById<FixedIndicatorView>(ViewIds.BannerIds.tab_layout)
        fixedIndicatorView.setScrollBar(scrollBar)

        val selectedColor = Color.parseColor("#7166F9")
        val unSelectColor = AppContextUtil.getColor(R.color.a_text_color_999999)
        // The selected tab text is drawn at size 19 in the fixed purple colour. Unselected tabs
        // use grey text at size 15.
        view!!.findViewById<FixedIndicatorView>(ViewIds.BannerIds.tab_layout).setOnTransitionListener(object : OnTransitionTextListener() {
            override fun getTextView(tabItemView: View, position: Int): TextView {
                return tabItemView.findViewById<View>(R.id.tv_text) as TextView
            }
        }.setColor(selectedColor, unSelectColor)
                .setSize(19f, 15f))
        // The indicator width is fixed at two tab slots: 48dp × 2 = 96dp converted to pixels,
        // whatever the tab count. requestLayout makes the new width take effect.
        view!!.findViewById<FixedIndicatorView>(ViewIds.BannerIds.tab_layout).layoutParams.width = 48.dpToPx() * 2
        view!!.findViewById<FixedIndicatorView>(ViewIds.BannerIds.tab_layout).requestLayout()
        // This must be assigned before updateTabs runs, because updateTabs dereferences
        // mIndicatorViewPager with !!.
        mIndicatorViewPager = IndicatorViewPager(view!!.findViewById(ViewIds.BannerIds.tab_layout), view!!.findViewById(ViewIds.BannerIds.viewpager))
        updateTabs()

        val filterConfig = FriendInfoConfig.getInstance()

        // The initial filter highlight reads FriendInfoConfig, while later filter-change events
        // read VideoDateFilterConfig.
        view!!.findViewById<ImageView>(ViewIds.BannerIds.ivFilterType).isSelected = filterConfig.hasFilter()

    }

    /**
     * A fresh adapter is set each time. The offscreen limit equals the page count, so every page
     * stays alive; for example, three tabs give a limit of 3. This is called from initWidgets and
     * again each time the config loads.
     */
    fun updateTabs() {
        mInternalFragmentList.clear()
        for (bean in MFConfig.getInstance().datingTabs) {
            val fragment = VideoDateFragment(mOnRefreshListener, bean.id)
            mInternalFragmentList.add(fragment)
            Log.d(TAG, "updateTabs: --------sdf24r5ser234---------" + bean.id)
        }
        mIndicatorViewPager!!.setAdapter(VideoDateTabAdapter(mActivity, childFragmentManager, mInternalFragmentList))
        mIndicatorViewPager!!.setPageOffscreenLimit(mInternalFragmentList.size)
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun setEventsListeners() {
        view!!.findViewById<ViewPager>(ViewIds.BannerIds.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
        view!!.findViewById<ImageView>(ViewIds.BannerIds.ivRank).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The fast-click check drops rapid repeat taps, so the rank screen is not started
                // more than once.
                if (AppContextUtil.isFastClick()) {
                    return
                }
                GoddessAndRichRankActivity.start(mActivity)
            }
        })
        view!!.findViewById<ImageView>(ViewIds.BannerIds.ivFilterType).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppContextUtil.isFastClick()) {
                    return
                }
                // The filter dialog goes in the child fragment manager, so bridgeChildFragments
                // also passes calls to it if it implements OnUpdateListener.
                VideoDateFilterWrapperFragment().show(childFragmentManager, VideoDateFilterWrapperFragment::class.java.simpleName)
            }
        })
    }

    override fun onTabSelected() {
        // 切换选中状态强制处理
        bridgeChildFragments { it.onChildUpdate() }
    }

    override fun onTabClickAgain() {
        Logger.d("onTabClickAgain")
        // 双击完成操作
        bridgeChildFragments { it.onTabClickAgain() }
    }

    override fun onTabUnselect() {
        Logger.d("onTabUnselect")
        super.onTabUnselect()
        // tab反选触发强制监听
        bridgeChildFragments { it.onTabUnselect() }
    }

    /**
     * Only child fragments that are added and implement OnUpdateListener get the action. Any
     * exception is logged and not rethrown, so a failure part-way through skips the remaining
     * children.
     */
    private fun bridgeChildFragments(action: (OnUpdateListener) -> Unit) {
        try {
            val fragmentList = childFragmentManager.fragments
            val fragments : List<OnUpdateListener> = fragmentList.filter { it is OnUpdateListener && it.isAdded }.map { it as OnUpdateListener }
            fragments.forEach { action(it) }
        } catch (e: Exception) {
            Logger.e(e.message ?: e.javaClass.simpleName)
        }
    }

    /**
     * Unregistering mirrors the conditional register in onCreate. The isRegistered check covers
     * restored instances that never registered.
     */
    override fun onDestroy() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }


    /**
     * These handlers run on the main thread because they touch views. They dereference view with
     * !!, so they expect the view to exist while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: LoadMFConfigSuccessEvent) {
        updateTabs()
        handleOneMinuteReward()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: OnVideoDateFilterChangeEvent) {
        view!!.findViewById<ImageView>(ViewIds.BannerIds.ivFilterType).isSelected = VideoDateFilterConfig.getInstance().hasFilter()

        // This finds the tab whose id equals 1, the TAB_CURRENT_CITY value. indexOfFirst returns
        // -1 when no tab has that id.
        val position = MFConfig.getInstance().datingTabs.indexOfFirst { it.id == 1 }

        mIndicatorViewPager?.setCurrentItem(position, false)

        // Every page reloads after a filter change, not just the visible one.
        for(fragment in mInternalFragmentList) {
            fragment.refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: OneMinuteRewardChangedEvent) {
        handleOneMinuteReward()
    }

    /**
     * When vdReward is true, the text colour string is substituted into the tips resource and the
     * result is rendered as HTML. Otherwise the banner becomes INVISIBLE, so it keeps its layout
     * space.
     */
    private fun handleOneMinuteReward() {
        if (MFConfig.getInstance().vdReward) {
            view!!.findViewById<ConstraintLayout>(ViewIds.BannerIds.vOneMinReward).visibility = View.VISIBLE
            val tips = AppContextUtil.getString(R.string.video_one_minute_tips)
            val min = AppContextUtil.getColorString(R.color.a_text_color_fffb71)
            val tip = String.format(tips, min)
            view!!.findViewById<TextView>(ViewIds.BannerIds.tvOneMinTips).text = Html.fromHtml(tip)
        } else {
            view!!.findViewById<ConstraintLayout>(ViewIds.BannerIds.vOneMinReward).visibility = View.INVISIBLE
        }
    }

    /**
     * These are the tab ids carried by the datingTabs entries. TAB_CURRENT_CITY matches the id the
     * filter-change handler jumps to.
     */
    companion object {
        const val TAB_CURRENT_CITY = 1 // 相同城市

        const val TAB_RECOMMEND = 2 // 推荐
    }
}
