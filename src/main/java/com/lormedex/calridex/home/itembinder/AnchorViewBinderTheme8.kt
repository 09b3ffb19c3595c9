/*
 * Shows one AnchorBean as a card in a multitype RecyclerView list and opens the anchor's room when
 * the card is tapped. The binder inflates item_anchor_8 and passes its own context and type into
 * each ViewHolder8. onBindViewHolder hands the item to bind, which stores it as the holder's
 * current user and fills the avatar, tag and count rows. The click listener is set once per holder
 * and reads that stored user, so bind has to run before any tap, and type decides the via value
 * sent for ordinary rooms.
 */
package com.lormedex.calridex.home.itembinder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.common.ReportConsts
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.util.dpToPx
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.utils.Utils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_anchor_8.view.*
import me.drakeet.multitype.ItemViewBinder

/**
 * 主播样式 8
 *
 */
class AnchorViewBinderTheme8(val context: Context, val type: Int = 0) : ItemViewBinder<AnchorBean, AnchorViewBinderTheme8.ViewHolder8>() {

    override fun onBindViewHolder(holder: ViewHolder8, item: AnchorBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder8 {
        val root = inflater.inflate(R.layout.item_anchor_8, parent, false)
        // type defaults to 0 in the constructor and is forwarded unchanged; it only adds a via
        // entry when it is 3 or 4, but it is always passed to openSocialRoom.
        return ViewHolder8(root, context, type)
    }

    /** ViewHolder for anchor's user.  */
    class ViewHolder8(override val containerView: View, context: Context, type: Int) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Set by bind and read by the click listener on every tap; a tap before the first bind
         * would throw UninitializedPropertyAccessException.
         */
        private lateinit var user: AnchorBean

        init {
            // Attached once in init and kept across rebinds, which works because it reads the user
            // field at tap time instead of capturing an item.
            containerView.setOnClickListener {
                // When Utils.isFastDoubleClick() reports true, the tap is dropped before any event
                // is logged or any room is opened.
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                if (Utils.isSocialLive(user.rid)) {
                    RoomNavigator.openSocialRoom(context, type, user.rid.toString())
                } else {
                    OperationHelper.build().onOldEvent("clickBbroadcasterSImgInFollowTab")
                    val roomParams = HashMap<String, String>()
                    roomParams["rid"] = "" + user.rid
                    val videoPlayUrl = user.videoPlayUrl
                    // videoPlayUrl is optional, so when it is null the key is left out rather than
                    // sent as the text null.
                    if (videoPlayUrl != null) {
                        roomParams["videoPlayUrl"] = videoPlayUrl
                    }
                    // Example: type 4 adds a via built from VIA_HOT and type 3 one built from
                    // VIA_ATT; the default 0 or any other value sends only rid and, if present,
                    // videoPlayUrl.
                    when (type) {
                        4 -> roomParams["via"] = ReportConsts.buildVia(ReportConsts.VIA_HOT)
                        3 -> roomParams["via"] = ReportConsts.buildVia(ReportConsts.VIA_ATT)
                    }
                    RoomNavigator.gotoRoom(context, roomParams)
                }
            }
        }

        fun bind(data: AnchorBean) {
            user = data
            // Center-crops first and then rounds the corners with a radius of 14 dp converted to
            // pixels, so the rounding applies to the cropped image; if loading fails, the mini
            // loading icon is shown.
            Glide.with(containerView.context)
                    .load(data.headPic)
                    .apply(RequestOptions()
                            .transforms(CenterCrop(), RoundedCorners(14.dpToPx()))
                            .error(R.drawable.icon_loading_mini)
                    )
                    .into(containerView.ivAvatar8)

            //  社交直播间的上麦状态
            containerView.viewSocialPK8?.visibility = if (data.isSocialPk) View.VISIBLE else View.GONE
            // Every branch below sets the visibility of both the online row and the micro row, so
            // a recycled holder never keeps row visibility from its previous item.
            if (TextUtils.isEmpty(user.tag)) {
                containerView.tvTag8.visibility = View.GONE

                // Playing anchors without a tag show the online count; socialType 2 uses the look
                // icon and every other type uses the online icon.
                if (user.isPlaying) {
                    if (user.socialType == 2) {
                        containerView.llOnlineLineNumber8.visibility = View.VISIBLE
                        containerView.llOnlineLineNumber8.visibility = View.VISIBLE
                        containerView.llMicroOnNumber.visibility = View.GONE
                        containerView.ivCountIcon8.setImageResource(R.drawable.icon_main_look)
                        containerView.tvOnlineNum8.text = user.onlineNum.toString()
                    } else {
                        containerView.llOnlineLineNumber8.visibility = View.VISIBLE
                        containerView.llMicroOnNumber.visibility = View.GONE
                                containerView.ivCountIcon8.setImageResource(R.drawable.ic_icon_online)
                                containerView.tvOnlineNum8.text = user.onlineNum.toString()
                    }
                } else {
                    // When the anchor is not playing, both the online row and the micro row
                    // are hidden.
                    containerView.llOnlineLineNumber8.visibility = View.GONE
                    // Only the two count rows are hidden here; the tag is already gone because
                    // this branch is reached only with an empty tag.
                    containerView.llMicroOnNumber.visibility = View.GONE
                }
            } else {
                containerView.tvTag8.visibility = View.VISIBLE
                containerView.tvTag8.text = user.tag
                // With a tag shown and socialType 2, the online row ends up hidden and the micro
                // row shows mNum; other types show the online count with the online icon.
                if (user.isPlaying) {
                    if (user.socialType == 2) {
                        containerView.llOnlineLineNumber8.visibility = View.VISIBLE

                            containerView.llOnlineLineNumber8.visibility = View.GONE
                            containerView.llMicroOnNumber.visibility = View.VISIBLE
                            containerView.tvMicroOnNum.text=user.mNum
                    } else {
                        containerView.llOnlineLineNumber8.visibility = View.VISIBLE
                        containerView.llMicroOnNumber.visibility = View.GONE
                        containerView.ivCountIcon8.setImageResource(R.drawable.ic_icon_online)
                        containerView.tvOnlineNum8.text = user.onlineNum.toString()
                    }
                } else {
                    containerView.llOnlineLineNumber8.visibility = View.GONE
                    containerView.llMicroOnNumber.visibility = View.GONE
                }
            }
        }
    }
}
