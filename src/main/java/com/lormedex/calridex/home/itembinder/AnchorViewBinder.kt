/*
 * Renders an anchor entry in a multitype RecyclerView list and sends taps on it into a room.
 * AnchorViewBinder inflates item_anchor and passes each AnchorBean to its ViewHolder. The holder
 * keeps that bean as its current item and fills in the avatar, name, city, PK badge and online
 * count. The click listener is set once per holder and reads whichever bean was bound last, so a
 * holder must be bound before it can be tapped.
 */
package com.lormedex.calridex.home.itembinder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.common.ReportConsts
import com.lormedex.calridex.model.AnchorBean
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.Utils
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_anchor.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppContextUtil

/**
 * type is passed to every holder; it is forwarded to social rooms, and for other rooms 4 or 3 adds
 * a via tag to the request.
 */
class AnchorViewBinder(
    val context: Context,
    val type: Int = 0
) : ItemViewBinder<AnchorBean, AnchorViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_anchor, parent, false), context, type)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: AnchorBean) {
        holder.bind(data)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(
        override val containerView: View,
        context: Context,
        type: Int
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Replaced on each bind because holders are reused across rows; reading it before the
         * first bind throws, since lateinit is unset.
         */
        private lateinit var user: AnchorBean

        init {

            containerView.setOnClickListener {
                OperationHelper.build().onEvent("EnterBroadcastRoomOfFeaturedTabr")
                // The event above is logged before this check, so taps that are then ignored are
                // still counted.
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }

                // Social rooms get only the context, type and rid, while other rooms get a map of
                // parameters.
                if(Utils.isSocialLive(user.rid)){
                    RoomNavigator.openSocialRoom(context, type, user.rid.toString() + "")
                }else{
                    OperationHelper.build().onOldEvent("clickBbroadcasterSImgInFollowTab")
                    val map = hashMapOf<String, String>()
                    map["rid"] = user.rid.toString() + ""
                    // run only executes when videoPlayUrl is non-null, so the key is left out
                    // otherwise.
                    user.videoPlayUrl?.run { map["videoPlayUrl"] = this }
                    // 4: hot list, 3: followed list
                    when {
                        type == 4 -> map["via"] = ReportConsts.buildVia("hot")
                        type == 3 -> map["via"] = ReportConsts.buildVia("att")
                    }
                    RoomNavigator.gotoRoom(context, map)
                }
            }
        }

        fun bind(data: AnchorBean) {
            user = data
            ImageLoader.getInstance().loadImage(containerView.context, ivAvatar, data.headPic)

            tvNickname.text = data.nickname

            if (!TextUtils.isEmpty(data.city)) {
                tvLocation.text = data.city
            }
            tvLocation.visibility = View.VISIBLE

            // The badge is only touched when the inflated layout actually contains this view.
            if (ivIsPK != null) {
                if (data.isPk) {
                    ivIsPK.visibility = View.VISIBLE
                    // A pkType of 3 picks the team PK icon, and any other value picks the standard
                    // one.
                    if (data.pkType == 3) {
                        ivIsPK.setImageResource(R.drawable.icon_home_teampk)
                    } else {
                        ivIsPK.setImageResource(R.drawable.icon_home_pk)
                    }
                } else {
                    // INVISIBLE keeps the badge's space in the layout, whereas the online row
                    // below uses GONE and collapses.
                    ivIsPK.visibility = View.INVISIBLE
                }
            }

            if (data.isPlaying) {
                llOnlineLineNumber.visibility = View.VISIBLE
                tvOnlineNum.text =
                    AppContextUtil.getString(R.string.live_online_num, data.onlineNum)
            } else {
                llOnlineLineNumber.visibility = View.GONE
            }
        }
    }

}
