package com.lormedex.calridex.home.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image.ImageLoader
import com.zenlemex.chatapp.activity.UrlActivity
import com.lormedex.calridex.home.model.HomeBannerList
import com.lormedex.calridex.ui.widget.banner.BannerView
import com.lormedex.calridex.util.dpToPx
import me.drakeet.multitype.ItemViewBinder

/** The banner row of the home lists: the banners' images in a BannerView; rounded is the theme-8 look. */
class BannersViewBinder(private val rounded: Boolean = false) :
    ItemViewBinder<HomeBannerList, BannersViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val bannerView = BannerView(parent.context)
        // Banners are always 100dp tall and span the row.
        bannerView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100.dpToPx())
        return ViewHolder(bannerView, rounded)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeBannerList) {
        holder.bind(item)
    }

    class ViewHolder(private val bannerView: BannerView, private val rounded: Boolean) : RecyclerView.ViewHolder(bannerView) {
        fun bind(item: HomeBannerList) {
            // A null banner list is shown as an empty one.
            val banners = item.banners ?: emptyList()
            // Both the image adapter and the click listener read the list captured at this bind,
            // so each rebind replaces them.
            bannerView.setFitItemAdapter { view, position ->
                if (rounded) {
                    // The rounded look uses the loadImage overload with the extra 8.
                    ImageLoader.getInstance().loadImage(view.context, view, banners[position].imageUrl, 8)
                } else {
                    ImageLoader.getInstance().loadImage(view.context, view, banners[position].imageUrl)
                }
            }
            // A banner with an address opens it in the web page.
            bannerView.setOnItemClickListener { position ->
                val url = banners[position].url
                // A banner with an empty or null url does nothing when tapped.
                if (!url.isNullOrEmpty()) {
                    UrlActivity.start(bannerView.context, url, false, -1)
                }
            }
            // Set after the adapter and listener, so the first items are drawn and clickable with
            // this bind's list.
            bannerView.setData(banners)
        }
    }
}
