/*
 * Binds an AnchorBean to the item_home_new card of a newcomer list and opens the anchor's room
 * when the card is tapped. onCreateViewHolder inflates the layout and gives each ViewHolder the
 * binder's context. bind stores the item as user and fills the title, online count, PK badge,
 * trimmed city and rounded avatar. The click listener set in init reads user, so bind must run
 * before the first tap.
 */
package com.lormedex.calridex.home.itembinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.common.ReportConsts
import com.lormedex.calridex.model.AnchorBean
import com.gj.basemodule.common.Constants
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.Utils
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_home_new.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppContextUtil

class HomeNewViewBinder(val context: Context) :
    ItemViewBinder<AnchorBean, HomeNewViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, data: AnchorBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_home_new, parent, false)
        return ViewHolder(root, context)
    }

    /**
     * Synthetic view lookups in this holder are cached in a SparseArray, so repeated access to
     * tvTitle, ivIsPK and the other views does not search the view tree each time.
     */
    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, val context: Context) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private lateinit var user: AnchorBean

        init {
            containerView.setOnClickListener {
                // Logged before the double-click check, so fast repeated taps are still counted.
                // For example, position 2 gives the event ClickHome_NewcomerTab_Room2, and a
                // holder not yet placed in the list reports -1, which is RecyclerView.NO_POSITION.
                OperationHelper.build()
                    .onEvent("ClickHome_NewcomerTab_Room" + "${adapterPosition}")
                if (Utils.isFastDoubleClick()) {//双击返回
                    return@setOnClickListener
                }
                if (Utils.isSocialLive(user.rid)) {
                    RoomNavigator.openSocialRoom(
                        context,
                        user.rid.toString()
                    )
                } else {
                    val roomParams = HashMap<String, String>()
                    roomParams["rid"] = "" + user.rid
                    // Ordinary rooms opened from here are always tagged with VIA_NEW, while the
                    // social path passes only the room id.
                    roomParams["via"] = ReportConsts.buildVia(ReportConsts.VIA_NEW)
                    RoomNavigator.gotoRoom(context, roomParams)
                }
            }
        }

        fun bind(data: AnchorBean) {
            user = data
            tvTitle.text = data.announcement
            tvNumber.text = AppContextUtil.getString(R.string.person_count, data.onlineNum)
            ivIsPK.visibility = if (data.isPk) View.VISIBLE else View.GONE
            // The icon is chosen only when the badge is shown: pkType 3 picks the team PK icon and
            // any other value picks the plain PK icon.
            if (ivIsPK.visibility == View.VISIBLE) {
                if (data.pkType == 3) {
                    ivIsPK.setImageResource(R.drawable.icon_home_teampk)
                } else {
                    ivIsPK.setImageResource(R.drawable.icon_home_pk)
                }
            }
            var city = data.city
            // A city ending in 市 loses that one character, so 杭州市 becomes 杭州; an empty city does
            // not match and stays empty.
            if (city.endsWith("市")) {
                city = city.substring(0, city.length - 1)
            }
            tvLocation.text = city
            ImageLoader.getInstance().loadImage(
                context,
                ivAvatar,
                data.headPic,
                Constants.COMMON_DISPLAY_IMAGE_CORNER_3
            )
        }
    }

}
