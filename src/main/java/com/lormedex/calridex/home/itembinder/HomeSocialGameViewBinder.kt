/*
 * Binds AnchorBean items into a multitype recycler list with the item_social_game layout and sends
 * taps on a row to a room. The binder only inflates rows and hands its jump type to each
 * ViewHolder. The holder keeps the last bound bean in a lateinit field that its click listener
 * reads, so bind must run before any tap. Child views are looked up through a per-holder map
 * cache, and the row background cycles through four drawables by adapter position.
 */
package com.lormedex.calridex.home.itembinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.model.AnchorBean
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.Utils
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder

/**
 * Every holder gets the jump type, but only taps on social-live rooms use it.
 */
class HomeSocialGameViewBinder(private val anchorJumpType: Int) :  ItemViewBinder<AnchorBean, HomeSocialGameViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeSocialGameViewBinder.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_social_game, parent, false)
        return ViewHolder(itemView,anchorJumpType)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AnchorBean) {
        holder.bind(item)
    }

    /**
     * The click listener is set once in init, so a recycled holder sends taps to whatever bean its
     * latest bind stored.
     */
    class  ViewHolder(override val containerView: View, anchorJumpType: Int) : RecyclerView.ViewHolder(containerView),LayoutContainer{

        private val viewCache by lazy { HashMap<Int, View>()}
        private lateinit var data: AnchorBean

        init {
            containerView.setOnClickListener {
                // Repeated quick taps stop here, before any logging or navigation.
                if(Utils.isFastDoubleClick()){
                    return@setOnClickListener
                }
                // The event name ends with the current adapter position, so a tap on the third row
                // logs ClickHome_RecommendationTab_Room2.
                OperationHelper.build().onEvent("ClickHome_RecommendationTab_Room$adapterPosition")
                // Social-live rooms open with only the id; other rooms get a map with rid, play
                // URL and head picture.
                if (Utils.isSocialLive(data.rid))
                    RoomNavigator.openSocialRoom(containerView.context, anchorJumpType, data.rid.toString())
                else {
                    val id = data.rid.toString()
                    RoomNavigator.gotoRoom(containerView.context, HashMap<String, String>().apply {
                        put("rid", id)
                        put("videoPlayUrl", data.videoPlayUrl)
                        put("headPic", data.headPic)
                    })
                }
            }
        }

        fun bind(data: AnchorBean){
            this.data = data
            ImageLoader.getInstance().load(containerView.context, findChildView(R.id.ivAvatar)as CornerImageView, data.headPic)

            (findChildView(R.id.ivSocialPK) as ImageView).visibility = if (data.isSocialPk) View.VISIBLE else View.GONE

            (findChildView(R.id.tvTag) as TextView).let {
                it.text = data.tag
                // A null or empty tag hides the label instead of showing a blank one.
                it.visibility = if(TextUtils.isEmpty(data.tag))
                    View.GONE
                else View.VISIBLE
            }

            (findChildView(R.id.tvCount) as TextView).text = data.mNum

            (findChildView(R.id.tvContent) as TextView).text = data.announcement

            (findChildView(R.id.bgSocialGame)as RelativeLayout).setBackgroundResource(
                    when (adapterPosition % 4) {
                        // Position modulo 4 picks the background, so position 5 gives 1 and uses
                        // the second drawable, repeating every four rows.
                        0 -> R.drawable.bg_home_kaihei_1
                        1 -> R.drawable.bg_home_kaihei_2
                        2 -> R.drawable.bg_home_kaihei_3
                           else -> R.drawable.bg_home_kaihei_4
                    }
                )

        }

        // Looks up a child view once and keeps it for later binds
        fun findChildView(id: Int): View? {
            // findViewById runs only on a cache miss, and the view it finds is stored for later
            // binds of this holder.
            return viewCache[id] ?: containerView.findViewById<View>(id).also {
                viewCache[id] = it
            }
        }
        /**
         * After clearing, the next lookups search the layout again.
         */
        fun clearCache() {
            viewCache.clear()
        }
    }
}
