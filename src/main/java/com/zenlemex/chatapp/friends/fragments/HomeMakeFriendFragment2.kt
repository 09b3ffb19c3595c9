/*
 * Shows a tab strip and pager of friend-finding pages, with an auto-pickup prompt and a
 * liked-people button laid over them. The base fragment's hooks run the setup: initMembers builds
 * the presenter with this view, initWidgets wires the indicator, adapter and default tab, and
 * setEventsListeners reacts to clicks and page changes. The prompt appears only when the user
 * config has sex 2 and autoGreet -1, check mode is off and page 0 is showing; a 5-second timer
 * then hides the tip. EventBus events switch auto-pickup, update the like badge and run a share
 * that stores a group message locally. Tab calls from the parent reach every added child that
 * implements OnUpdateListener.
 */
package com.zenlemex.chatapp.friends.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.anim.view.animator.AnimationListener
import com.anim.view.animator.ViewAnimator
import com.orhanobut.logger.Logger
import com.lormedex.calridex.event.OnStartUserFragmentToShareLinkEvent
import com.lormedex.calridex.util.dpToPx
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.chat.ApiObserver
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.listener.OnUpdateListener
import com.gj.basemodule.model.HomeTabEntity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.room.RoomMsgManager
import com.gj.rong.room.message.RoomCustomerLowMessage
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.SimpleUserInfo
import com.zenlemex.chatapp.event.OnLikeCountChangeEvent
import com.zenlemex.chatapp.event.OnMatchTabSelectedEvent
import com.zenlemex.chatapp.event.OnSwitchAutoPickUpSuccessEvent
import com.zenlemex.chatapp.event.OpenOrCloseAutoPickupEvent
import com.zenlemex.chatapp.friends.HomeMakeFriendPresenter
import com.zenlemex.chatapp.friends.MakeFriendsContract
import com.zenlemex.chatapp.friends.viewbinder.HomeMakeFriendPageAdapter2
import com.zenlemex.chatapp.match.activity.MatchLikeActivity
import com.zenlemex.chatapp.model.response.ShareLinkToFamilyResponse
import com.zenlemex.chatapp.request.ChatRequestManager
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.DrawableBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.sudui.jiaoyou.R
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_home_make_friend.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.UIUtils

class HomeMakeFriendFragment2 : BaseKotlinFragment(), MakeFriendsContract.IFriendsView {


	/**
	 * Stays null until setPresenter runs, and every use goes through ?., so a click or event
	 * before then does nothing.
	 */
	private var mPresenter: MakeFriendsContract.IFriendPresenter? = null

	private var mIndicatorViewPager: IndicatorViewPager? = null

	private var mAdapter: HomeMakeFriendPageAdapter2? = null
	/**
	 * True once the timed tip has started, so showAutoGreetTipsIfNeed does not restart the
	 * 5-second timer; it is reset only when the prompt is hidden.
	 */
	private var mIsCloseAutoGreet = false //否是显示了提示
	/**
	 * Set when onTabSelected arrives before the views exist, so that onResume refreshes the prompt
	 * later.
	 */
	private var isNeedDelay = false

	override fun onCreate (savedInstanceState:Bundle?) {
		super.onCreate(savedInstanceState)
		// EventBus throws on a second registration of the same subscriber, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}
	}

	override fun initData (savedInstanceState:Bundle?) {

	}

	override fun initMembers () {
		// The instance is not kept here; mPresenter is filled only through setPresenter.
		HomeMakeFriendPresenter(this)
	}

	override fun initWidgets () {
		val scrollBar = DrawableBar(context, R.drawable.dynamic_bar_selector)
		tab_layout.setScrollBar(scrollBar)
		val selectedColor = UIUtils.getColor(R.color.a_text_color_333333)

		val unselectedColor = UIUtils.getColor(R.color.a_text_color_999999)

		val transitionColors = object:OnTransitionTextListener() {
			override fun getTextView (tabItemView:View?, position:Int):TextView {
                // Each tab item layout must contain a tvText view, or the !! and the cast fail.
                return tabItemView!!.findViewById(R.id.tvText)
			}

		}.setColor(selectedColor, unselectedColor)

			.setSize(19f, 15f)
        tab_layout.setOnTransitionListener(transitionColors)
		mIndicatorViewPager = IndicatorViewPager(tab_layout, viewpagerFriend)

		val list = ArrayList<HomeTabEntity>()
		list.add(HomeTabEntity(UIUtils.getString(R.string.friend_discover), 0))
        // The strip width grows with the tab count, 66.5 dp per tab: one tab gives 66.5 dp in
        // pixels, two would give 133 dp.
        tab_layout.layoutParams.width = 66.5.dpToPx() * list.size
        tab_layout.requestLayout()
		mAdapter = HomeMakeFriendPageAdapter2(context, childFragmentManager, list)
		mIndicatorViewPager!!.setAdapter(mAdapter)
		// Keeps up to 3 pages on each side alive, which is more than this single-tab list needs.
		mIndicatorViewPager!!.setPageOffscreenLimit(3)

		// The tip is shown and timed at once and the flag is set, so a later
		// showAutoGreetTipsIfNeed on page 0 shows the button without starting a second timer.
		if (UserInfoConfig.getInstance().sex == 2) {
			if (UserInfoConfig.getInstance().autoGreet == -1) {
				//从来没有显示过所有需要显示下
				mIsCloseAutoGreet = true
				autoDismissTip()
			}
			else {
				mIsCloseAutoGreet = false
			}
		}
		setDefaultTab(0) // 设置默认tab
	}


	override fun getLayoutRes ():Int {
		return R.layout.fragment_home_make_friend
	}

	private fun setDefaultTab (tabIndex:Int) {
		// Returns silently when there is no adapter. An index past the end is also ignored, e.g.
		// tabIndex 1 with one tab.
		val cachedFragments = mAdapter?.tabList ?: return
		if (cachedFragments.size - 1 < tabIndex) {
			return
		}
		// Tab 1 posts OnMatchTabSelectedEvent after 100 ms through tvMyLike's message queue. Other
		// indices fall back to page 0 and leave flGreet as it was.
		when (tabIndex) {
			0 -> {
                flGreet.visibility = View.VISIBLE
                tvMyLike.visibility = View.GONE
                viewpagerFriend.setCurrentItem(tabIndex, false)
			}
			1 -> {
                flGreet.visibility = View.GONE
                tvMyLike.visibility = View.VISIBLE
                viewpagerFriend.setCurrentItem(tabIndex, false)
                tvMyLike.postDelayed({ EventBus.getDefault().post(OnMatchTabSelectedEvent()) }, 100)
			}
			else -> {
                tvMyLike.visibility = View.GONE
                viewpagerFriend.setCurrentItem(0, false)
			}
		}
	}

	/**
	 * The view pops in over 500 ms (scale 0.5 to 1, fade in, slide up 20 dp), then wobbles 5, -5,
	 * 2, -2 and 0 degrees about its centre, 170 ms per step. It runs in post so the pivot uses
	 * measured sizes.
	 */
	private fun showPaoAnimation (careFullView:View) {
        careFullView.post {
            careFullView.visibility = View.VISIBLE
            ViewAnimator.animate(careFullView).scale(0.5f, 1f).alpha(0f, 1f).duration(500)
                .translationY(UIUtils.dip2px(20f).toFloat(), 0f)
                .onStop(object : AnimationListener.Stop {
                    override fun onStop() {
                        ViewAnimator.animate(careFullView)
                                .pivotX(careFullView.measuredWidth / 2f).pivotY(careFullView.measuredHeight / 2f)
                                .rotation(5f).duration(170).thenAnimate(careFullView)
                                .rotation(-5f).duration(170).thenAnimate(careFullView)
                                .rotation(2f).duration(170).thenAnimate(careFullView)
                                .rotation(-2f).duration(170).thenAnimate(careFullView)
                                .rotation(0f).duration(170).start()
                    }
                }).start()
        }
	}

	override fun setEventsListeners () {

		tvOpenAutoPickup.setOnClickListener(object : View.OnClickListener {
			override fun onClick (v:View) {
				// The analytics event is sent before the presenter is asked to open auto-pickup;
				// nothing happens beyond the event if the presenter is still null.
				OperationHelper.build().onEvent("ClickSocialTab_OpenAuthorizationButton")

				mPresenter?.switchAutoPickup(true)
			}

		})

        tvMyLike.setOnClickListener(object : View.OnClickListener {
			override fun onClick (v:View) {
				// Ignores rapid repeat taps so MatchLikeActivity is not started twice.
				if (UIUtils.isFastDoubleClick()) return
				MatchLikeActivity.start(mActivity)
			}

		})
        viewpagerFriend.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged (state:Int) {

            }

            // Uses the same visibility rules as setDefaultTab. Leaving page 0 also hides the match
            // and auto-pickup tips, and returning re-checks the prompt.
            override fun onPageSelected (position:Int) {
                if (position == 0) {
                    flGreet.visibility = View.VISIBLE
                    tvMyLike.visibility = View.GONE
                    tvDisTip.visibility = View.GONE //关闭距离提示
                    showAutoGreetTipsIfNeed()
                }
                else {
                    flGreet.visibility = View.GONE
                    tvMyLike.visibility = View.VISIBLE
                    tvMatchTip.visibility = View.GONE //关闭喜欢的人的消息提示
                    tvAutoTip.visibility = View.GONE // 关闭开启自动捡到提示

                    EventBus.getDefault().post(OnMatchTabSelectedEvent())
                }
            }

            override fun onPageScrolled (position:Int, positionOffset:Float, positionOffsetPixels:Int) {

            }

        })

	}

	override fun onResume () {
		super.onResume()
		// Finishes a prompt refresh that onTabSelected deferred.
		if (isNeedDelay) {
			showAutoGreetTipsIfNeed()
		}
	}

	override fun onTabSelected () {

		// 视图还没创建时，等到 onResume 再刷新
		if (tvOpenAutoPickup == null) {
			isNeedDelay = true
		}
		else {
			showAutoGreetTipsIfNeed()
		}
		// Runs after the fragment's own prompt is handled, whether or not that was deferred.
		bridgeChildFragments({ IOnUpdateListener -> IOnUpdateListener.onTabSelected() })
	}



	override fun onTabUnselect () {
		super.onTabUnselect()
		bridgeChildFragments({ IOnUpdateListener -> IOnUpdateListener.onTabUnselect() })
	}

	override fun onTabClickAgain () {
		super.onTabClickAgain()
		bridgeChildFragments({ IOnUpdateListener -> IOnUpdateListener.onTabClickAgain() })
	}

	/**
	 * Only children that are added and implement OnUpdateListener get the call. Any exception is
	 * logged, with its message or else its class name, and swallowed, so the children after the
	 * failing one are skipped in that pass.
	 */
	private fun bridgeChildFragments (action:(OnUpdateListener) -> Unit) {
		try {
			childFragmentManager.fragments
				.filter { it is OnUpdateListener && it.isAdded }
				.forEach { action(it as OnUpdateListener) }
		} catch (e:Exception) {
			Logger.e(e.message ?: e::class.java.simpleName)
		}
	}

	private fun showAutoGreetTipsIfNeed () {
		isNeedDelay = false
		// Every condition must hold; otherwise the button and the tip are hidden and the flag is
		// reset, so the next qualifying call starts the timer again.
		if (UserInfoConfig.getInstance()
				.sex == 2 && UserInfoConfig.getInstance().autoGreet == -1 && !AppConfig.getInstance()
				.isCheckMode && viewpagerFriend.currentItem == 0
		) {
			tvOpenAutoPickup.visibility = View.VISIBLE
			if (!mIsCloseAutoGreet) {
				mIsCloseAutoGreet = true
				autoDismissTip()
			}
		}
		else {
			tvOpenAutoPickup.visibility = View.GONE

			tvAutoTip.visibility = View.GONE

			mIsCloseAutoGreet = false
		}
	}


	private fun autoDismissTip () {
		// Called from initWidgets and showAutoGreetTipsIfNeed, both after the view exists, which
		// viewLifecycleOwner needs.
		tvAutoTip.visibility = View.VISIBLE

		// 5 秒后自动隐藏提示
		Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
			.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))

			.subscribe { next ->
				tvAutoTip.visibility = View.GONE
			}
	}

	override fun getMActivity ():BaseMFragmentActivity {
		// Unchecked cast: the host must be a BaseMFragmentActivity, or a ClassCastException is
		// thrown.
		return getActivity() as BaseMFragmentActivity
	}

	override fun setPresenter (presenter:MakeFriendsContract.IFriendPresenter?) {
		mPresenter = presenter
	}

	/**
	 * for Kotlin MVP

	 *  @see MakeFriendsContract.IFriendsView
	 */

	override fun getLifecycleOwner ():LifecycleOwner {
		// Returns the fragment itself, not the view lifecycle, so work tied to it outlives a view
		// rebuild.
		return this
	}

	override fun switchAutoPickupSuccess (isOpen:Boolean) {
		// With sex 2, auto-pickup closed and check mode off, the button and the tip are shown; in
		// every other case both are hidden. The event below is posted in all cases.
		if (UserInfoConfig.getInstance().sex == 2 && !isOpen && !AppConfig.getInstance().isCheckMode) {
			tvOpenAutoPickup.visibility = View.VISIBLE
			tvAutoTip.visibility = View.VISIBLE
		}
		else {
			tvOpenAutoPickup.visibility = View.GONE
			tvAutoTip.visibility = View.GONE
		}
		EventBus.getDefault().post(OnSwitchAutoPickUpSuccessEvent())
	}

	override fun onDestroy () {
		// Unregisters before super so no event arrives while the fragment is torn down.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this)
		}
		super.onDestroy()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onMainEvent (event:OpenOrCloseAutoPickupEvent) {
		// Lets other screens open or close auto-pickup through the presenter; nothing happens if
		// the presenter is not yet set.
		mPresenter?.switchAutoPickup(event.open)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onMainEvent (event:OnLikeCountChangeEvent) {
		// A count of 0 or less clears the badge instead of showing "0".
		if (event.count > 0) {
			tvMyLike.text = "${event.count}"
		}
		else {
			tvMyLike.text = ""
		}
	}

	private fun isFirst ():Boolean {
		// True only on the first call for this class-named prefs file; that call then stores false
		// with the asynchronous apply, so later calls return false.
		val first = mActivity.getSharedPreferences(javaClass.simpleName, Context.MODE_PRIVATE).getBoolean("isFirst", true)
		if (first) {
			mActivity.getSharedPreferences(javaClass.simpleName, Context.MODE_PRIVATE)
				.edit().putBoolean("isFirst", false).apply()
		}
		return first
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onMainEvent (event:OnStartUserFragmentToShareLinkEvent) {

		// Integer.parseInt throws NumberFormatException for a non-numeric rid before any request
		// is made.
		ChatRequestManager.getInstance().shareLinkToFamily(Integer.parseInt(event.rid), event.type)

			.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))

			.subscribe(object : ApiObserver<ShareLinkToFamilyResponse>() {
				override fun onNext (t:ShareLinkToFamilyResponse) {
					val fid = UserInfoConfig.getInstance().fid
					val rid = event.rid
					// Nothing is stored and no toast is shown when the user's fid or the event's
					// rid is empty.
					if (TextUtils.isEmpty(fid) || TextUtils.isEmpty(rid)) {
						return
					}


					// Types 1 and 2 choose preview text; any other type passes null content.
					var content = when (event.type) {
						1 -> UIUtils.getString(R.string.zb_open_live_preview_content)
						2 -> UIUtils.getString(R.string.user_open_live_preview_content)
						else -> null
					}

					// Builds the open-live message from the user's info, admin status for fid, and
					// the identity and VIP level returned by the request.
					val shareLive: RoomCustomerMessage = RoomCustomerLowMessage.obtainOpenLiveMsg(
						fid, SimpleUserInfo.createInfo(UserInfoConfig.getInstance()
						, RoomMsgManager.instance.isAdministrator(fid), t.identity, t.vipLevel), rid
						, event.type, content, "room") // 跳转直播间的 jumpKey

					// 保存消息 ! 只保存不显示
					RongIMClient.getInstance()
						.insertOutgoingMessage(
							Conversation.ConversationType.GROUP, UserInfoConfig.getInstance()
						.fid, Message.SentStatus.SENT, shareLive
							, object : RongIMClient.ResultCallback<Message>() {
							override fun onSuccess (t:Message?) {

							}

							override fun onError (e:RongIMClient.ErrorCode?) {

							}
						})
					// The toast is shown at once, without waiting for the insert callbacks, which
					// do nothing.
					UIUtils.showToast("分享成功!")

				}
			})

	}

}
