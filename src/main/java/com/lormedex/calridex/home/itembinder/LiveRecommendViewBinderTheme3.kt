/*
 * Shows a LiveRecommendBean as a card with three slots, each holding one recommended room, using
 * the item_recommend_theme_3 layout and the multitype ItemViewBinder. onCreateViewHolder inflates
 * the layout and gives the binder's Context to a ViewHolder. onBindViewHolder hands each item to
 * ViewHolder.bind. bind fills slot n from item.recommend[n-1] for the first three entries: the
 * cover image, either the name and city or the social name and badge, the online count, and a
 * click listener. A tap opens either a social room or a regular room.
 */
package com.lormedex.calridex.home.itembinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.CalridexApp
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.model.LiveRecommendBean
import com.lormedex.calridex.model.RoomRecommendBean
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.Utils

import java.util.HashMap

import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder

/**
 * The Context passed in is shared by every ViewHolder this binder creates, and the social room
 * navigation uses it.
 */
class LiveRecommendViewBinderTheme3(val context: Context) : ItemViewBinder<LiveRecommendBean, LiveRecommendViewBinderTheme3.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself. Passing
        // parent still lets the root's layout params resolve.
        val root = inflater.inflate(R.layout.item_recommend_theme_3, parent, false)
        return ViewHolder(root, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LiveRecommendBean) {
        holder.bind(item)
    }

    /**
     * Views are looked up with findViewById on containerView on every bind. Nothing is cached
     * between binds.
     */
    class ViewHolder(override val containerView: View, val context: Context) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: LiveRecommendBean) {
            // Slots are filled from the front only: a slot with no item is hidden.
            if (!item.recommend.isEmpty()) {
                // The click listener below captures this anchor. Each bind installs a new
                // listener, so a recycled holder always navigates to the room it currently shows.
                var anchor: RoomRecommendBean = item.recommend[0]
                // VISIBLE must be set again because a recycled holder may still carry INVISIBLE
                // from an earlier, shorter list.
                containerView.findViewById<RelativeLayout>(R.id.rl_cover_1).visibility = View.VISIBLE
                // The same loading drawable serves as both the placeholder and the error image.
                ImageLoader.getInstance().loadImage(containerView.context, containerView.findViewById<CornerImageView>(R.id.iv_cover), anchor.headPic, R.drawable.icon_loading_mini, R.drawable.icon_loading_mini)
                // Each branch sets the visibility of all four text views. A recycled holder
                // therefore never keeps the other layout's name or badge showing.
                if (Utils.isSocialLive(item.recommend[0].rid)) {
                    containerView.findViewById<TextView>(R.id.tv_name_social).text = anchor.nickname
                    containerView.findViewById<TextView>(R.id.tv_name_social).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_social_live).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_name).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tv_location).visibility = View.GONE
                    // Only socialType 1 gets the friends badge and hint. Every other value,
                    // including 0 or an unknown code, gets the voice badge and hint.
                    if (anchor.socialType == 1) {
                        containerView.findViewById<TextView>(R.id.tv_social_live).setBackgroundResource(R.drawable.bg_home_friends)
                        containerView.findViewById<TextView>(R.id.tv_social_live).setText(R.string.social_live_hint)
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_social_live).setBackgroundResource(R.drawable.bg_home_friends_voice)
                        containerView.findViewById<TextView>(R.id.tv_social_live).setText(R.string.social_live_voice_hint)
                    }
                } else {
                    containerView.findViewById<TextView>(R.id.tv_name).text = anchor.nickname
                    containerView.findViewById<TextView>(R.id.tv_location).text = anchor.city
                    containerView.findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_name_social).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tv_social_live).visibility = View.GONE
                }
                // The count is shown as a plain integer string. For example, 12345 displays as
                // "12345" with no grouping or abbreviation.
                containerView.findViewById<TextView>(R.id.tv_number).text = anchor.onlineNum.toString()

                // setOnClickListener replaces any listener left by an earlier bind of this holder.
                containerView.findViewById<RelativeLayout>(R.id.rl_cover_1).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // A tap that Utils.isFastDoubleClick flags as too soon after the last one
                        // is ignored, so it cannot open the room twice.
                        if (Utils.isFastDoubleClick()) {
                            return
                        }
                        // The room kind is chosen with the same isSocialLive test that picked the
                        // displayed layout.
                        if (Utils.isSocialLive(item.recommend[0].rid)) {
                            // Appending "" keeps the argument a String. The rid goes through
                            // toString either way.
                            RoomNavigator.openSocialRoom(context, anchor.rid.toString() + "")
                        } else {
                            // The analytics event is sent only on the regular room path, before
                            // navigation.
                            OperationHelper.build().onEvent("EnterBroadcastRoomOfRecommendationTab")
                            // gotoRoom receives the room id, the play URL and the cover picture.
                            // All three are stored as strings.
                            val params = HashMap<String, String>()
                            params["rid"] = anchor.rid.toString()
                            params["videoPlayUrl"] = anchor.videoPlayUrl
                            params["headPic"] = anchor.headPic
                            // The regular room opens with the application context from
                            // CalridexApp. The social room above uses the holder's context
                            // instead.
                            RoomNavigator.gotoRoom(CalridexApp.appContext, params)
                        }
                    }
                })
            } else {
                // INVISIBLE, not GONE, keeps the empty slot's space, so slots 2 and 3 stay in
                // their positions.
                containerView.findViewById<RelativeLayout>(R.id.rl_cover_1).visibility = View.INVISIBLE
            }
            // Slot two needs at least two entries. For example, a list of size 2 fills slots one
            // and two and hides slot three.
            if (item.recommend.size > 1) {
                // The steps match slot one but use the views whose ids end in 2.
                var anchor: RoomRecommendBean = item.recommend[1]
                containerView.findViewById<RelativeLayout>(R.id.rl_cover2).visibility = View.VISIBLE
                ImageLoader.getInstance().loadImage(containerView.context, containerView.findViewById<CornerImageView>(R.id.iv_cover2), anchor.headPic, R.drawable.icon_loading_mini, R.drawable.icon_loading_mini)
                // The social test reads the rid of the second entry, which is the anchor shown in
                // this slot.
                if (Utils.isSocialLive(item.recommend[1].rid)) {
                    containerView.findViewById<TextView>(R.id.tv_name_social2).text = anchor.nickname
                    containerView.findViewById<TextView>(R.id.tv_name_social2).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_social_live2).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_name2).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tv_location2).visibility = View.GONE
                    // As in slot one, only socialType 1 selects the friends badge.
                    if (anchor.socialType == 1) {
                        containerView.findViewById<TextView>(R.id.tv_social_live2).setBackgroundResource(R.drawable.bg_home_friends)
                        containerView.findViewById<TextView>(R.id.tv_social_live2).setText(R.string.social_live_hint)
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_social_live2).setBackgroundResource(R.drawable.bg_home_friends_voice)
                        containerView.findViewById<TextView>(R.id.tv_social_live2).setText(R.string.social_live_voice_hint)
                    }
                } else {
                    containerView.findViewById<TextView>(R.id.tv_name2).text = anchor.nickname
                    containerView.findViewById<TextView>(R.id.tv_location2).text = anchor.city
                    containerView.findViewById<TextView>(R.id.tv_name2).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_location2).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_name_social2).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tv_social_live2).visibility = View.GONE
                }
                // The online count for the second anchor, shown unformatted.
                containerView.findViewById<TextView>(R.id.tv_number2).text = anchor.onlineNum.toString()

                // This listener replaces any earlier listener on slot two and captures the second
                // anchor.
                containerView.findViewById<RelativeLayout>(R.id.rl_cover2).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (Utils.isFastDoubleClick()) {
                            return
                        }
                        if (Utils.isSocialLive(item.recommend[1].rid)) {
                            // The social room opens with the holder's context and the rid as a
                            // string.
                            RoomNavigator.openSocialRoom(context, anchor.rid.toString() + "")
                        } else {
                            OperationHelper.build().onEvent("EnterBroadcastRoomOfRecommendationTab")
                            val params = HashMap<String, String>()
                            params["rid"] = anchor.rid.toString()
                            params["videoPlayUrl"] = anchor.videoPlayUrl
                            params["headPic"] = anchor.headPic
                            // The regular room opens with the same params keys as slot one.
                            RoomNavigator.gotoRoom(CalridexApp.appContext, params)
                        }
                    }
                })
            } else {
                // When the list has fewer than two entries, slot two stays in place but shows
                // nothing.
                containerView.findViewById<RelativeLayout>(R.id.rl_cover2).visibility = View.INVISIBLE
            }
            // Slot three needs at least three entries. Entries beyond the third are never shown by
            // this binder.
            if (item.recommend.size > 2) {
                // The steps match slot one but use the views whose ids end in 3.
                var anchor: RoomRecommendBean = item.recommend[2]
                containerView.findViewById<RelativeLayout>(R.id.rl_cover3).visibility = View.VISIBLE
                ImageLoader.getInstance().loadImage(containerView.context, containerView.findViewById<CornerImageView>(R.id.iv_cover3), anchor.headPic, R.drawable.icon_loading_mini, R.drawable.icon_loading_mini)
                if (Utils.isSocialLive(item.recommend[2].rid)) {
                    containerView.findViewById<TextView>(R.id.tv_name_social3).text = anchor.nickname
                    containerView.findViewById<TextView>(R.id.tv_name_social3).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_social_live3).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_name3).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tv_location3).visibility = View.GONE
                    // As in the other slots, any socialType other than 1 falls to the voice badge.
                    if (anchor.socialType == 1) {
                        containerView.findViewById<TextView>(R.id.tv_social_live3).setBackgroundResource(R.drawable.bg_home_friends)
                        containerView.findViewById<TextView>(R.id.tv_social_live3).setText(R.string.social_live_hint)
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_social_live3).setBackgroundResource(R.drawable.bg_home_friends_voice)
                        containerView.findViewById<TextView>(R.id.tv_social_live3).setText(R.string.social_live_voice_hint)
                    }
                } else {
                    containerView.findViewById<TextView>(R.id.tv_name3).text = anchor.nickname
                    containerView.findViewById<TextView>(R.id.tv_location3).text = anchor.city
                    containerView.findViewById<TextView>(R.id.tv_name3).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_location3).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_name_social3).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tv_social_live3).visibility = View.GONE
                }
                // The online count for the third anchor, shown unformatted.
                containerView.findViewById<TextView>(R.id.tv_number3).text = anchor.onlineNum.toString()

                // This listener replaces any earlier listener on slot three and captures the third
                // anchor.
                containerView.findViewById<RelativeLayout>(R.id.rl_cover3).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (Utils.isFastDoubleClick()) {
                            return
                        }
                        if (Utils.isSocialLive(item.recommend[2].rid)) {
                            // The social room opens with the holder's context and the rid as a
                            // string.
                            RoomNavigator.openSocialRoom(context, anchor.rid.toString() + "")
                        } else {
                            OperationHelper.build().onEvent("EnterBroadcastRoomOfRecommendationTab")
                            val params = HashMap<String, String>()
                            params["rid"] = anchor.rid.toString()
                            params["videoPlayUrl"] = anchor.videoPlayUrl
                            params["headPic"] = anchor.headPic
                            // The regular room opens with the application context and the three
                            // string params.
                            RoomNavigator.gotoRoom(CalridexApp.appContext, params)
                        }
                    }
                })
            } else {
                // When the list has fewer than three entries, slot three is hidden but keeps its
                // space. An empty list leaves all three slots invisible.
                containerView.findViewById<RelativeLayout>(R.id.rl_cover3).visibility = View.INVISIBLE
            }
        }
    }

}
