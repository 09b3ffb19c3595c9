/*
 * Shows moderator search results as rows and opens that moderator's room when a row is tapped. The
 * adapter inflates item_search and passes the binder's Context into each ViewHolder. The holder's
 * init runs once per holder: it sets the click handler and sizes the level icon. bind then stores
 * the bean in user, which the click handler reads on a later tap, and fills the text, images and
 * indicators.
 */
package com.lormedex.calridex.user.itembinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.user.model.ModeratorBean
import com.lormedex.calridex.util.dpToPx
import com.gj.basemodule.common.Constants
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.AppConfigUtils
import com.gj.basemodule.utils.Utils

import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_search.*

import me.drakeet.multitype.ItemViewBinder

/**
 * 主播搜索结果视图绑定
 */
class SearchViewBinder(val context: Context) : ItemViewBinder<ModeratorBean, SearchViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_search, parent, false)
        return ViewHolder(root, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: ModeratorBean) {
        holder.bind(data)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, context: Context) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            containerView.setOnClickListener {
                // A tap is dropped whenever Utils.isFastDoubleClick(500) returns true, so only
                // taps that pass this check can start room navigation.
                if (Utils.isFastDoubleClick(500)) {
                    return@setOnClickListener
                }
                // Social-live rooms open with the rid string alone; every other room goes through
                // a parameter map that can also carry a stream URL.
                if (Utils.isSocialLive(user.rid)) {
                    RoomNavigator.openRoom(context, user.rid.toString())
                } else {
                    // The map always holds rid, and videoPlayUrl is added only when videoPlayFlv
                    // is non-null, so a missing URL leaves the key absent instead of mapping it to
                    // null.
                    val params = hashMapOf("rid" to user.rid.toString())
                    user.videoPlayFlv?.let { params.put("videoPlayUrl", it) }
                    RoomNavigator.openRoomWithParams(context, params)
                }
            }
            // The width depends on app config, not on the item, so it is set once here: 60 for
            // wide level icons, otherwise 17, converted by dpToPx; requestLayout applies the
            // changed params.
            ivLevel.layoutParams.width = (if (AppConfigUtils.isWideLevelIcon()) 60 else 17).dpToPx()
            ivLevel.requestLayout()
        }

        private lateinit var user: ModeratorBean
        fun bind(data: ModeratorBean) {
            user = data
            tvNickname.text = data.nickname
            tvBio.text = data.moderatorDesc
            // ivLevel is cleared first, so a recycled row with no level shows no level image.
            ivLevel.setImageDrawable(null)
            data.moderatorLevel?.let {
                ImageLoader.getInstance().load(
                    containerView.context,
                    ivLevel,
                    Utils.getLevelImageResourceUri(Constants.USER_ANCHOR_LEVEL_PIX, it)
                )
            }
            ImageLoader.getInstance().loadWithPlaceholder(
                containerView.context,
                ivAvatar,
                data.headPic,
                R.drawable.bg_user_default,
                R.drawable.bg_user_default
            )
            // Both indicators are set in every bind, in either branch, so a reused holder never
            // shows the previous moderator's live or verified state.
            tvIsPlaying.visibility =
                if (data.isPlaying) View.VISIBLE else View.GONE
            ivPlusV.visibility =
                if (data.verified) View.VISIBLE else View.GONE
        }
    }
}
