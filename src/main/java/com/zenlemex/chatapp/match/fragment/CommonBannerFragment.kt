/*
 * Shows a strip of banner images taken from the fragment arguments, and hides the container when
 * the list is null or empty. newInstance stores the list in a Bundle, and initData reads it back
 * and passes it to handleBanner. handleBanner loads each image, opens the item's url on tap, and
 * turns autoplay on only when there is more than one item.
 */
package com.zenlemex.chatapp.match.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.lormedex.calridex.home.model.Banner
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.image.ImageLoader
import com.zenlemex.chatapp.activity.UrlActivity
import com.sudui.jiaoyou.R
import kotlinx.android.synthetic.main.fragment_common_banner.*
import tv.zenlemex.core.util.AppContextUtil

/**
 * Description:匹配页面添加的上下banner横幅
 */
class CommonBannerFragment : BaseKotlinFragment() {

    companion object {

        @JvmStatic
        fun newInstance(list: ArrayList<Banner>?) : CommonBannerFragment {
            val fragment = CommonBannerFragment()
            val bundle = Bundle()
            bundle.putSerializable("extra_key_banner", list)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var banners: ArrayList<Banner>? = null

    override fun getLayoutRes(): Int = R.layout.fragment_common_banner

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        val arguments = arguments
        if (arguments != null){
            // The safe cast gives null if the value is missing or is not an ArrayList, so
            // handleBanner then hides the strip.
            banners = arguments.getSerializable("extra_key_banner") as? ArrayList<Banner>
            handleBanner(banners)
        }
    }

    fun handleBanner(config: ArrayList<Banner>?) {
        this.banners = config
        if (config.isNullOrEmpty()) {
            rtlBanner.visibility = View.GONE
        } else {
            rtlBanner.visibility = View.VISIBLE
            banner_view
                    .setFitItemAdapter { view, position ->
                        val bean = config[position]
                        view.scaleType = ImageView.ScaleType.CENTER_CROP
                        ImageLoader.getInstance().loadImage(mActivity, view, bean.imageUrl, R.drawable.icon_loading, R.drawable.icon_loading)
                    }
            // The click is logged before the fast-click check, so taps that get filtered are still
            // counted.
            banner_view.setOnItemClickListener { position ->
                val m = config[position]
                //首页banner点击
                OperationHelper.build().onOldEvent("clickbannerInIndex")
                // 页面内频繁点击过滤控制
                if (AppContextUtil.isFastClick()) {
                    return@setOnItemClickListener
                }
                // Items with a null or empty url do nothing when tapped.
                if (!TextUtils.isEmpty(m.url)) {
                    UrlActivity.start(mActivity, m.url, false, -1)
                }
            }
            // A list of size 1 stays static, while a list of size 2 or more rotates automatically.
            when (config.size) {
                1 -> {
                    banner_view.setAutoPlayable(false)
                }
                else -> {
                    banner_view.setAutoPlayable(true)
                }
            }
            // The adapter and click listener both index into this same list, so positions from the
            // view map straight onto config.
            banner_view.setData(config)
        }
    }
}
