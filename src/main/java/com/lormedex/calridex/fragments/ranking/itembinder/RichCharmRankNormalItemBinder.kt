/*
 * Renders one ordinary row of a rich or charm ranking list inside a multitype RecyclerView
 * adapter. The binder inflates the row layout and passes each RichCharmRankListBean, the holder's
 * layout position and the binder's nameType to the ViewHolder's bind method. bind stores the bean
 * in a field that the click listener, set up when the holder is built, reads later. So a tap opens
 * the user page of whichever bean was bound most recently. Nearly every visual property is set
 * again on each bind because holders are recycled across rows.
 */
package com.lormedex.calridex.fragments.ranking.itembinder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.model.RichCharmRankListBean
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.Utils
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppContextUtil
import tv.zenlemex.core.util.NetworkUtil

/**
 * nameType is read on every bind and picks the label and colour of the score text. Any value other
 * than "charm" or "rich" leaves that text untouched; since it is a var, a change only affects rows
 * bound afterwards.
 */
class RichCharmRankNormalItemBinder(var nameType: String?) : ItemViewBinder<RichCharmRankListBean, RichCharmRankNormalItemBinder.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {

            // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
            val view = inflater.inflate(R.layout.item_rcl_rank2_normal, parent, false)

        return ViewHolder(view)

    }



    override fun onBindViewHolder(holder: ViewHolder, data: RichCharmRankListBean) {
        // layoutPosition goes in as the position argument, but bind uses it only for the row
        // background; the rank badge reads the holder's own position property.
        holder.bind(data, holder.layoutPosition, nameType)
    }

    /**
     * ViewHolder for a regular entry of the rich / charm ranking list
     */
    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Assigned at the start of each bind and read by the click listener at click time.
         */
        private lateinit var user: RichCharmRankListBean

        init {
            // Registered once per holder; because it reads the user field when clicked, it follows
            // each rebinding.
            containerView.setOnClickListener {

                // The network check comes first, so offline taps show the toast even on a uid "0"
                // row or during a rapid repeat tap.
                if (!NetworkUtil.isNetworkAvailable(containerView.context)) {
                    AppContextUtil.showToast(R.string.net_err_not_force)
                    return@setOnClickListener
                }

                // A uid of "0" marks a row with no user page to open, matching the branch in bind
                // that hides that row's gender and family views.
                if (Utils.isFastDoubleClick() || user.uid == "0")
                    return@setOnClickListener
                RoomNavigator.openUserPage(containerView.context, user.uid.toString(), 0)
            }
        }

        fun bind(data: RichCharmRankListBean, layoutPosition: Int, nameType: String?) {
            user = data
            // This branch doesn't touch tvNickname or tvDesc, so those keep whatever visibility
            // the previous binding left.
            if (user.uid == "0") {
                containerView.findViewById<TextView>(R.id.tvGender).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.ivFamilyFrame).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.ivFamilyMedal).visibility = View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.tvNickname).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tvGender).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.ivFamilyFrame).visibility =
                    View.VISIBLE
                containerView.findViewById<ImageView>(R.id.ivFamilyMedal).visibility = View.VISIBLE
                val score = user.score
                // A zero score hides the score line; for example, score 0 gives GONE and score 12
                // gives VISIBLE.
                if (user.score == 0) {
                    containerView.findViewById<TextView>(R.id.tvDesc).visibility = View.GONE
                } else {
                    containerView.findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
                }
            }

            ImageLoader.getInstance().loadImage(
                containerView.findViewById<CornerImageView>(R.id.ivAvatar).context,
                containerView.findViewById<CornerImageView>(R.id.ivAvatar),
                user.headPic,
                R.drawable.bg_user_default,
                R.drawable.bg_user_default
            )
            containerView.findViewById<TextView>(R.id.tvNickname).text = user.nickname

            // Position 1 gets the second-place badge and position 2 the third-place badge.
            // Position 0 and positions 3 and above fall to the numbered branch, so position 0
            // shows "1".
            when (position) {
                1 -> {
                    containerView.findViewById<TextView>(R.id.tvRankPosition)
                        .setBackgroundResource(R.drawable.icon_family_leadeboard_no2)
                    containerView.findViewById<TextView>(R.id.tvRankPosition).text = ""

                    containerView.findViewById<CornerImageView>(R.id.ivAvatar)
                        .setBorderColor(Color.parseColor("#BBC3FF"))
                }
                2 -> {
                    containerView.findViewById<TextView>(R.id.tvRankPosition)
                        .setBackgroundResource(R.drawable.icon_family_leadeboard_no3)
                    containerView.findViewById<TextView>(R.id.tvRankPosition).text = ""

                    containerView.findViewById<CornerImageView>(R.id.ivAvatar)
                        .setBorderColor(Color.parseColor("#E7A57E"))
                }
                else -> {
                    // The rank shown is one-based, so position 5 displays "6". Only this branch
                    // shows a number; the badge branches clear the text and this one clears the
                    // badge background, so a reused view keeps neither.
                    containerView.findViewById<TextView>(R.id.tvRankPosition).setBackgroundResource(0)
                    containerView.findViewById<TextView>(R.id.tvRankPosition).text =
                        (position + 1).toString()
                    containerView.findViewById<CornerImageView>(R.id.ivAvatar)
                        .setBorderColor(Color.parseColor("#DBDBDB"))
                }
            }

            // Any sex value other than "1", null included, takes the female styling. In both
            // branches the badge text is the age.
            if (user.sex == "1") {
                val drawableLeft =
                    containerView.findViewById<CornerImageView>(R.id.ivAvatar).context.resources.getDrawable(
                        R.drawable.icon_boy_social
                    )


                // Compound drawables are drawn with their current bounds, so the bounds are set to
                // the drawable's minimum size first; without this the icon may not show.
                drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
                containerView.findViewById<TextView>(R.id.tvGender)
                    .setCompoundDrawablesRelative(drawableLeft, null, null, null)
                containerView.findViewById<TextView>(R.id.tvGender)
                    .setBackgroundResource(R.drawable.bg_user_male)
                containerView.findViewById<TextView>(R.id.tvGender).text = user.age.toString()

            } else {

                val drawableLeft =
                    containerView.findViewById<CornerImageView>(R.id.ivAvatar).context.resources.getDrawable(
                        R.drawable.icon_girl_social
                    )
                drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
                // This call puts the icon on the left whatever the layout direction, while the
                // male branch uses the relative call, which puts it at the start.
                containerView.findViewById<TextView>(R.id.tvGender)
                    .setCompoundDrawables(drawableLeft, null, null, null)
                containerView.findViewById<TextView>(R.id.tvGender)
                    .setBackgroundResource(R.drawable.bg_user_female)
                containerView.findViewById<TextView>(R.id.tvGender).text = user.age.toString()

            }

            // Only text and colour change here; visibility was already settled by the uid and
            // score checks. With any other nameType the text from a previous bind stays.
            when (nameType) {
                "charm" -> {
                        containerView.findViewById<TextView>(R.id.tvDesc).text =
                            "魅力值：${user.score}"
                        containerView.findViewById<TextView>(R.id.tvDesc)
                            .setTextColor(Color.parseColor("#B250E5"))
                }
                "rich" -> {
                        containerView.findViewById<TextView>(R.id.tvDesc).text =
                            "豪气值：${user.score}"
                        containerView.findViewById<TextView>(R.id.tvDesc)
                            .setTextColor(Color.parseColor("#C69050"))
                }
            }


            // This uses the layoutPosition argument, so the row at layout index 1 gets bg_rank4
            // and every other row is reset to white, which clears that drawable on reuse.
            if (layoutPosition == 1) {
                containerView.setBackgroundResource(R.drawable.bg_rank4)
            } else {
                containerView.setBackgroundColor(AppContextUtil.getColor(R.color.white))
            }

            // Null frame or medal URLs become an empty string. Loading into the same ImageView on
            // each bind makes Glide replace the request from the row's previous binding.
            Glide.with(itemView.context).load(user.familyFrame?:"").into(containerView.findViewById(R.id.ivFamilyFrame))
            Glide.with(itemView.context).load(user.familyMedal?:"").into(containerView.findViewById(R.id.ivFamilyMedal))
        }


    }
}
