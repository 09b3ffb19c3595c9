/*
 * Shows a banner of up to two welfare entries, a new-user reward with a live countdown and a
 * first-recharge offer, and reports taps to an OnWelfareClickListener. refresh() calls
 * refreshBanner(), which builds the list from UserInfoConfig and AppConfig, hides the whole view
 * when the list is empty, and binds each page. Binding the new-user page starts a per-minute
 * countdown that writes the remaining time back into the shared Welfare and asks the pager to
 * rebind. When the countdown ends, the banner is rebuilt. Hiding the view cancels any running
 * countdown.
 */
package com.lormedex.calridex.live.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lormedex.calridex.R
import com.lormedex.calridex.live.model.Welfare
import com.lormedex.calridex.ui.widget.banner.BannerView
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.TimeFormatter
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.layout_welfare.view.*
import tv.zenlemex.core.util.AppContextUtil
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class LiveWelfareLayout : RelativeLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        // Attaching the layout to this view is what lets the synthetic activityViewPager and
        // pagerIndicator references resolve to its children.
        LayoutInflater.from(context).inflate(R.layout.layout_welfare, this /* mount */, true)
    }

    /**
     * While null, taps on banner images do nothing.
     */
    private var listener: OnWelfareClickListener? = null

    fun setOnWelfareClickListener(listener: OnWelfareClickListener) {
        this.listener = listener
    }

    /**
     * Set in onSubscribe, so that a new countdown or setVisibility can cancel the running one.
     */
    private var disposable: Disposable? = null

    /**
     * Each tick triggers notifyDataChanged and a rebind through bindWelfareView, and this flag
     * stops that rebind from starting a second countdown. It is cleared on completion or when the
     * view is hidden.
     */
    private var isCountDownStarted: Boolean = false

    private fun bindWelfareView(rootView: View, welfare: Welfare) {
        // A time of zero or less covers the first-charge entry, which is built without a time, and
        // also the final countdown tick.
        if(welfare.time <= 0) {
            rootView.findViewById<TextView>(R.id.tvText).visibility = View.INVISIBLE
            return
        }

        rootView.findViewById<TextView>(R.id.tvText).visibility = View.VISIBLE

        // 新用户福利图标倒计时
        if (welfare.time > 24 * 60 * 60) {
            rootView.findViewById<TextView>(R.id.tvText).text = AppContextUtil.getString(R.string.live_new_user_welfare)
        } else {
            // Truncates toward zero, so 150 seconds gives 2 minutes and 59 seconds gives 0.
            val minutes = (welfare.time * 1.0f / 60).toInt()
            rootView.findViewById<TextView>(R.id.tvText).text = TimeFormatter.format(minutes)

            /* 开始倒计时 */
            if (!isCountDownStarted) {
                startCountDown(welfare, minutes)
                isCountDownStarted = true
            }
        }
    }

    // 倒计时, 单位分钟
    private fun startCountDown(welfare: Welfare, minute: Int) {
        // Only one countdown may run at a time, so the previous subscription is disposed first.
        if(disposable != null && !disposable!!.isDisposed()) {
            Logger.i("取消之前的倒计时")
            disposable!!.dispose()
        }

        // With minute = 2, it emits 2, 1 and 0 at 0, 1 and 2 minutes and then completes.
        // AutoDispose also ends it when the view's scope ends.
        Observable
                .interval(0, 1, TimeUnit.MINUTES)
                .take(minute + 1L)
                .map { time: Long -> minute - time }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<Long>(ViewScopeProvider.from(this@LiveWelfareLayout)))
                .subscribe(object : Observer<Any> {
                    override fun onNext(t: Any) {
                        updateTime((t as Number).toLong())
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    // The rebuild calls createNewUserWelfare again, which drops the new-user entry
                    // once 60 seconds or fewer remain.
                    override fun onComplete() {
                        isCountDownStarted = false
                        refreshBanner()
                    }

                    private fun updateTime(totalLeftTime: Long) {
                        // Mutates the Welfare held in the banner list, so the rebind reads the new
                        // seconds. The last tick stores 0, which hides the text.
                        welfare.time = totalLeftTime * 60
                        activityViewPager.notifyDataChanged()
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    private fun createNewUserWelfare(): Welfare? {
        // Seconds left until beginnerDeadline, with the current time converted from milliseconds
        // to seconds.
        val secs = UserInfoConfig.getInstance().beginnerDeadline - System.currentTimeMillis() / 1000
        if(secs <= 60) {
            return null
        }
        val url = if (TextUtils.isEmpty(AppConfig.getInstance().newUserIconJumpUrl))
            WebConstants.getFullWebMDomain(WebConstants.NEW_USER_WELFARE)
        else
            AppConfig.getInstance().newUserIconJumpUrl
        // A null image is what marks this as the new-user entry for both image loading and click
        // handling.
        return Welfare(null, url, time = secs)
    }

    fun getFirstChargeWelfare(): Welfare? {
        var rst: Welfare? = null
        val firstCharge = UserInfoConfig.getInstance().encourageFirstRechargeInfo
        if (firstCharge != null && firstCharge.isShow) {
            // The image URL is the prefix concatenated with the portal image name.
            val image = firstCharge.imagePrefix + firstCharge.portalImageName
            rst = Welfare(image, WebConstants.getFullWebMDomain(firstCharge.url))
        }
        return rst
    }

    private fun refreshBanner() {

        val list = ArrayList<Welfare>()

        val newUserWelfare = createNewUserWelfare()
        if (newUserWelfare != null) {
            list.add(newUserWelfare)
        }

        val firstChargeWelfare = getFirstChargeWelfare()
        if (firstChargeWelfare != null) {
            list.add(firstChargeWelfare)
        }

        // Setting GONE goes through the overridden setVisibility, which also stops the countdown.
        if(list.size == 0) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        activityViewPager.setPagerIndicator(pagerIndicator)

        // A single page neither auto-plays nor shows the indicator.
        if (list.size == 1) {
            activityViewPager.setAutoPlayable(false)
            pagerIndicator.visibility = View.GONE
        } else {
            pagerIndicator.visibility = View.VISIBLE
            activityViewPager.setAutoPlayable(true)
        }

        activityViewPager.setViewHolder(object : BannerView.ViewHolder<Welfare> {

            override fun createView(position: Int): View? {
                return LayoutInflater.from(context).inflate(R.layout.item_welfare, null)
            }

            override fun bindView(rootView: View, position: Int) {
                val welfare = list[position]

                // 广告
                val params = rootView.findViewById<ImageView>(R.id.ivImage).getLayoutParams() as RelativeLayout.LayoutParams
                // The new-user page uses the configured icon URL, falling back to the bundled
                // drawable, and gets a 13dp bottom margin. The first-charge page loads its own
                // image with no margin.
                if (welfare.image == null) {
                    if (TextUtils.isEmpty(AppConfig.getInstance().newUserIcon)) {
                        ImageLoader.get().loadResource(context,
                                rootView.findViewById<ImageView>(R.id.ivImage),
                                R.drawable.icon_live_new_az_142)
                    } else {
                        ImageLoader.get().loadUrl(context,
                                rootView.findViewById<ImageView>(R.id.ivImage),
                                AppConfig.getInstance().newUserIcon)
                    }
                    params.bottomMargin = AppContextUtil.dp(13)
                } else {
                    ImageLoader.get().loadUrl(context,
                            rootView.findViewById<ImageView>(R.id.ivImage),
                            welfare.image)
                    params.bottomMargin = 0
                }

                rootView.findViewById<ImageView>(R.id.ivImage).setLayoutParams(params)

                rootView.findViewById<ImageView>(R.id.ivImage).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The listener receives the jump URL and code 6 for new-user or 2 for
                        // first-charge.
                        listener?.let { listener ->
                            if(welfare.image == null) { // 新用户福利
                                OperationHelper.build().onEvent("ClickNewWelfareButtonofBroadcastRoom")
                                listener.onWelfareClick(welfare.jumpUrl, 6)
                            } else {
                                OperationHelper.build().onEvent("ClickFirstChargeButtonofBroadcastroom")
                                listener.onWelfareClick(welfare.jumpUrl, 2)
                            }
                        }
                    }
                })

                // Bound last, so the countdown text is set after the image and click handler.
                bindWelfareView(rootView, welfare)
            }

        })
        activityViewPager.setData(list)
    }

    // 刷新
    fun refresh() {
        refreshBanner()
    }

    override fun setVisibility(visibility: Int) {
        // Any non-visible state cancels the countdown and resets the flag, so the next bind can
        // start a fresh one.
        if(visibility != View.VISIBLE && disposable != null) {
            disposable!!.dispose()
            isCountDownStarted = false
        }
        super.setVisibility(visibility)
    }

    fun clearFirstChargeInfo(payType: Int) {
        // With the config cleared, getFirstChargeWelfare returns null and the next refresh leaves
        // out that page.
        UserInfoConfig.getInstance().encourageFirstRechargeInfo = null
    }
}
