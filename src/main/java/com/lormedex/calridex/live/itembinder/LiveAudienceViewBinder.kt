/*
 * Shows live-room audience entries as rows in a multitype RecyclerView list. Each row gets an
 * avatar and an optional frame loaded with Glide, a rank icon for the first three positions, the
 * nickname, and a line of badge images. The outer binder inflates each row and gives its
 * ViewHolder the shared click callback. onBindViewHolder passes each item to bind, which stores it
 * so a row click reports the item currently shown. Badges are built as one SpannableStringBuilder
 * of image spans in a fixed order, each preceded by a space.
 */
package com.lormedex.calridex.live.itembinder

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lormedex.calridex.R
import com.lormedex.calridex.live.model.http.LiveAudience
import com.lormedex.calridex.util.dpToPx
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.utils.Utils
import com.gj.basemodule.utils.r

import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_live_audience.*

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.AppContextUtil

/**
 * block receives the LiveAudience of the clicked row and is passed unchanged to every ViewHolder
 * this binder creates.
 */
class LiveAudienceViewBinder(
    private val block: ((LiveAudience) -> Unit)
) : ItemViewBinder<LiveAudience, LiveAudienceViewBinder.ViewHolder>() {

    /**
     * The SPARSE_ARRAY cache means each synthetic view lookup such as ivAvatar is found once per
     * holder and then reused across binds.
     */
    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(
        override val containerView: View,
        private val block: ((LiveAudience) -> Unit)
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Holds the item from the latest bind call, which the click listener reads when a click
         * happens.
         */
        private lateinit var data: LiveAudience

        init {
            // The listener is set once per holder rather than on every bind, so after recycling a
            // click still reports the newest item.
            containerView.setOnClickListener { block(data) }
        }

        fun bind(data: LiveAudience) {
            this.data = data
            val options = RequestOptions().placeholder(R.drawable.bg_user_default)
            Glide.with(containerView).load(data.headPic).apply(options)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide put the loaded drawable into ivAvatar itself.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
                    ): Boolean {
                        // On failure the default image is set directly, and returning true tells
                        // Glide the failure has been handled.
                        ivAvatar.setImageResource(R.drawable.bg_user_default)
                        return true
                    }

                }).into(ivAvatar)

            // The frame is shown only for a non-null, non-empty value; otherwise it is hidden so a
            // recycled row does not keep the previous frame.
            if (data.headPicFrame != null && !data.headPicFrame!!.isEmpty()) {
                iv_avatar_box.visibility = View.VISIBLE
                Glide.with(containerView).load(data.headPicFrame).into(iv_avatar_box)
            } else {
                iv_avatar_box.visibility = View.GONE
            }
            when {
                // A score of 0 hides the rank icon at any position, so a zero-score item at
                // position 0 gets no first-place icon; a score of 5 at position 1 gets the
                // second-place icon and background.
                data.score == 0 -> ivOnlineNoIc.visibility = View.GONE
                position == 0 -> {
                    ivOnlineNoIc.visibility = View.VISIBLE
                    ivOnlineNoIc.setImageResource(R.drawable.icon_live_voice_no1)
                    ivOnlineBg.setBackgroundResource(R.drawable.bg_circle_ffc73e)
                }
                position == 1 -> {
                    ivOnlineNoIc.visibility = View.VISIBLE
                    ivOnlineNoIc.setImageResource(R.drawable.icon_live_voice_no2)
                    ivOnlineBg.setBackgroundResource(R.drawable.bg_circle_bbbdf3)
                }
                position == 2 -> {
                    ivOnlineNoIc.visibility = View.VISIBLE
                    ivOnlineNoIc.setImageResource(R.drawable.icon_live_voice_no3)
                    ivOnlineBg.setBackgroundResource(R.drawable.bg_circle_fea36a)
                }
                else -> ivOnlineNoIc.visibility = View.GONE
            }
            tvNickname.text = data.nickname
            // tvBadges is passed in because the URL-based image spans are created against this
            // view.
            tvBadges.text = buildBadges(data, tvBadges)
        }

        private fun buildBadges(audience: LiveAudience, view: TextView): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder()
            // Image spans are appended left to right, so each badge's place in the line follows
            // the order of these checks.
            val height = AppContextUtil.getDimension(R.dimen.icon_level_height)

            //消费等級
            if (audience.wealthLevel != -1) {
                val width = AppContextUtil.getDimension(R.dimen.icon_level_width).toInt()
                // A wealthLevel of -1 skips the badge, and null falls back to level 1.
                val wealthLevel = audience.wealthLevel?: 1
                spannableStringBuilder.append(" ").append(
                    Utils.getImageToSpannableString(
                        view, Utils.getWealthLevelUrl(wealthLevel), width, AppContextUtil.getDimension(R.dimen.icon_level_height).toInt()
                    )
                )
            }
            //用户类型 6
            if (!audience.type.isNullOrEmpty() && audience.type == "6") {
                // A type "6" badge comes before the fans medal, while a type "3" badge comes after
                // it, so the same icon slot moves depending on type.
                spannableStringBuilder.append(" ").append(
                    Utils.getImageToSpannableString(
                        Utils.getFiledDrawable("usertype_", audience.type), dpToPx(17)
                    )
                )
            }
            //粉丝勋章
            if (!audience.fansMedal.isNullOrEmpty() && !r.e()) {
                // The medal image URL is the configured base joined with fansMedal and drawn at 60
                // by 19 dp.
                spannableStringBuilder.append(" ").append(
                    Utils.getImageToSpannableString(
                        view, AppConfig.getInstance().usermodel_base + audience.fansMedal, dpToPx(60), dpToPx(19)
                    )
                )
            }
            //用户类型 3
            if (!audience.type.isNullOrEmpty() && audience.type == "3") {
                spannableStringBuilder.append(" ").append(
                    Utils.getImageToSpannableString(
                        Utils.getFiledDrawable("usertype_", audience.type), dpToPx(17)
                    )
                )
            }
            //是否是守护
            if (audience.isGuard) {
                spannableStringBuilder.append(" ").append(
                    Utils.getImageToSpannableString(
                        Utils.getFiledDrawable("user_guard_level_", audience.guardType.toString()), Utils.dpToPx(17f)
                    )
                )
            }
            //获取勋章
            audience.medals?.forEach {
                val modelBean = Utils.getModelUri(it)
                val medalHeight = AppContextUtil.dp2px(17)
                // Height is fixed and width scales by the medal's rate; for example, a 51 px
                // height with a rate of 2.5 gives 127.5, which toInt truncates to 127 px.
                val medalWidth = (medalHeight * modelBean.rate).toInt()
                spannableStringBuilder.append(" ").append(
                    Utils.getImageToSpannableString(
                        view, modelBean.url, medalWidth, medalHeight
                    )
                )

            }
            // With no badges the builder is empty, so tvBadges shows no text.
            return spannableStringBuilder
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, data: LiveAudience) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return ViewHolder(
            inflater.inflate(R.layout.item_live_audience, parent, false),
            block
        )
    }

}
