/*
 * Binds gallery entries in a multitype list. Each holder loads the entry's image, draws a stroke
 * around selected entries and shows a play icon for videos. The click listener is installed once
 * per holder in init. It reads the item stored by the latest bind, so bind must run before any
 * click. A click passes the holder's adapter position and item to the caller's block.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image.ImageLoader
import com.zenlemex.chatapp.friends.model.GalleryBean
import com.sudui.jiaoyou.R
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_video_date_gallery.view.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppContextUtil

/**
 * 相册的图片列表适配器
 */
class VideoDateGalleryBinder(
        val block: (Int, GalleryBean) -> Unit) : ItemViewBinder<GalleryBean, VideoDateGalleryBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: GalleryBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_video_date_gallery, parent, false)
        return ViewHolder(view, block)
    }

    /**
     * Selects a sparse-array cache for synthetic view lookups made through this LayoutContainer.
     */
    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View,
                             block: (Int, GalleryBean) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Set by bind. A click before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        lateinit var item: GalleryBean

        init {
            containerView.setOnClickListener {
                // The position is read at click time, so it tracks moves. It may be
                // RecyclerView.NO_POSITION (-1) if the item was just removed.
                block.invoke(adapterPosition, item)
            }
        }

        fun bind(item: GalleryBean) {
            this.item = item

            containerView.vPicture.apply {
                ImageLoader.getInstance().load(context,
                        containerView.vPicture,
                        item.imgUrl,
                        R.drawable.bg_head_default,
                        R.drawable.bg_head_default)
            }

            containerView.vPictureParent.setShowStroke(item.isSelected)
            containerView.vPlay.visibility = if (item.isVideo) View.VISIBLE else View.GONE

            // Only the first entry has no left padding. Every later one gets 6dp, which spaces the
            // pictures apart.
            if (adapterPosition == 0) {
                containerView.setPadding(0, 0, 0, 0)
            } else {
                containerView.setPadding(AppContextUtil.dp2px(6), 0, 0, 0)
            }
        }
    }
}
