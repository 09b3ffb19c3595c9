/*
 * Binds one couple-ranking entry (LoveRankListBean) into a RecyclerView row through multitype's
 * ItemViewBinder. onCreateViewHolder inflates item_love_rank_normal, and onBindViewHolder hands
 * the bean and the holder's layoutPosition to ViewHolder.bind. The holder keeps the last bound
 * bean in user, which the click listeners set up in init read at tap time, so bind must run before
 * any tap. bind fills a male half from couple[0] and a female half from couple[1], where a uid of
 * "0" marks an empty slot that hides its gender and family views and blocks opening a user page.
 * Rank badges and avatar borders follow the holder's position, while the row background follows
 * the layoutPosition argument.
 */
package com.lormedex.calridex.fragments.ranking.itembinder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.model.LoveRankListBean
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.Utils

import kotlinx.android.extensions.LayoutContainer

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.AppContextUtil
import tv.zenlemex.core.util.NetworkUtil

/**
 * Each bound bean must hold at least two couple entries, because indices 0 and 1 are read directly
 * in both the listeners and bind.
 */
class LoveRankNormalItemBinder : ItemViewBinder<LoveRankListBean, LoveRankNormalItemBinder.ViewHolder>() {

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_love_rank_normal, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: LoveRankListBean) {
        // The layoutPosition passed here is used by bind only to pick the row background.
        holder.bind(data, holder.layoutPosition)
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Set by bind. Reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var user: LoveRankListBean

        /**
         * The listeners are attached once per holder rather than on each bind, so a recycled
         * holder does not stack them. Because they read user when tapped, they act on whichever
         * bean was bound last.
         */
        init {
            containerView.findViewById<RelativeLayout>(R.id.rlMaleAvatar).setOnClickListener {
                // The network check runs first, so an offline tap shows the toast even for an
                // empty slot.
                if (!NetworkUtil.isNetworkAvailable(containerView.context)) {
                    AppContextUtil.showToast(R.string.net_err_not_force)
                    return@setOnClickListener
                }
                // The left-hand user page opens only when the slot holds a real uid (not "0") and
                // isFastDoubleClick returns false.
                if (!Utils.isFastDoubleClick() && this.user.couple[0].uid != "0") {
                    RoomNavigator.openUserPage(containerView.context, user.couple[0].uid.toString(), 0)
                }
            }
            // The same flow applies to the right-hand entry, couple[1].
            containerView.findViewById<RelativeLayout>(R.id.rlFemaleAvatar).setOnClickListener {
                if (!NetworkUtil.isNetworkAvailable(containerView.context)) {
                    AppContextUtil.showToast(R.string.net_err_not_force)
                    return@setOnClickListener
                }
                if (!Utils.isFastDoubleClick() && this.user.couple[1].uid != "0") {
                    RoomNavigator.openUserPage(containerView.context, user.couple[1].uid.toString(), 0)
                }
            }
        }

        fun bind(data: LoveRankListBean, layoutPosition: Int) {
            this.user = data
            // A uid of "0" marks an empty male slot. The score text and the male gender, frame and
            // medal views are hidden.
            if (this.user.couple.get(0).uid == "0"){
                containerView.findViewById<TextView>(R.id.tvDesc).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tvMaleGender).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.ivMaleFamilyFrame).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.ivMaleFamilyMedal).visibility =View.GONE
            }else{
                containerView.findViewById<TextView>(R.id.tvMaleNickname).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tvMaleGender).visibility =View.VISIBLE
                containerView.findViewById<ImageView>(R.id.ivMaleFamilyFrame).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.ivMaleFamilyMedal).visibility =View.VISIBLE
                if (this.user.score == 0){
                    containerView.findViewById<TextView>(R.id.tvDesc).visibility = View.GONE
                }else{
                    containerView.findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
                }
            }

            ImageLoader.getInstance().loadImage(containerView.findViewById<CornerImageView>(R.id.ivMaleAvatar).context,containerView.findViewById(R.id.ivMaleAvatar),this.user.couple.get(0).headPic,R.drawable.bg_user_default,R.drawable.bg_user_default)

            containerView.findViewById<TextView>(R.id.tvMaleNickname).text = this.user.couple.get(0).nickname
            // position is the holder's own adapter position, not the parameter
            containerView.findViewById<TextView>(R.id.tvRankPosition).text = ""
            // Text and background are cleared first so that a recycled row does not keep the
            // previous rank's badge or number.
            containerView.findViewById<TextView>(R.id.tvRankPosition).setBackgroundResource(0)
            // Positions 1 and 2 get a badge drawable and a tinted border. Every other position
            // shows position+1 as text, so position 0 shows "1" and position 5 shows "6".
            when (position) {
                1 -> {
                    containerView.findViewById<TextView>(R.id.tvRankPosition).setBackgroundResource(R.drawable.icon_family_leadeboard_no2)
                    containerView.findViewById<CornerImageView>(R.id.ivMaleAvatar).setBorderColor(Color.parseColor("#BBC3FF"))

                }
                2 -> {
                    containerView.findViewById<TextView>(R.id.tvRankPosition).setBackgroundResource(R.drawable.icon_family_leadeboard_no3)
                    containerView.findViewById<CornerImageView>(R.id.ivMaleAvatar).setBorderColor(Color.parseColor("#E7A57E"))
                }
                else -> {
                    containerView.findViewById<TextView>(R.id.tvRankPosition).setText((position+1).toString())
                    containerView.findViewById<CornerImageView>(R.id.ivMaleAvatar).setBorderColor(Color.parseColor("#DBDBDB"))
                }
            }

            // The boy icon gets its minimum size as bounds, because setCompoundDrawablesRelative
            // draws with the bounds already set. The chip then shows the age from couple[0].
            val drawable = containerView.findViewById<CornerImageView>(R.id.ivMaleAvatar).context.resources.getDrawable(R.drawable.icon_boy_social)
            drawable.setBounds(0,0, drawable.minimumWidth, drawable.minimumHeight)
            containerView.findViewById<TextView>(R.id.tvMaleGender).setCompoundDrawablesRelative(drawable,null,null,null)
            containerView.findViewById<TextView>(R.id.tvMaleGender).setBackgroundResource(R.drawable.bg_user_male)
            containerView.findViewById<TextView>(R.id.tvMaleGender).text = this.user.couple.get(0).age.toString()


            // The elvis fallback gives Glide a non-null String even when the frame URL is null.
            Glide.with(itemView.context).load(data.couple?.get(0)?.familyFrame?:"").into(containerView.findViewById<ImageView>(R.id.ivMaleFamilyFrame))
            Glide.with(itemView.context).load(data.couple?.get(0)?.familyMedal?:"").into(containerView.findViewById<ImageView>(R.id.ivMaleFamilyMedal))

            // The same empty-slot rule applies to couple[1]. tvDesc is decided again only when
            // this slot is real, so that decision overrides the male one. For example, an empty
            // male slot, a real female slot and a score of 10 end up with tvDesc visible.
            if (this.user.couple.get(1).uid == "0"){
                containerView.findViewById<TextView>(R.id.tvFemaleGender).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.ivFemaleFamilyFrame).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.ivFemaleFamilyMedal).visibility =View.GONE
            }else{
                containerView.findViewById<TextView>(R.id.tvFemaleNickname).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tvFemaleGender).visibility =View.VISIBLE
                containerView.findViewById<ImageView>(R.id.ivFemaleFamilyFrame).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.ivFemaleFamilyMedal).visibility =View.VISIBLE
                if (this.user.score == 0) {
                    containerView.findViewById<TextView>(R.id.tvDesc).visibility = View.GONE
                } else {
                    containerView.findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
                }
            }
            ImageLoader.getInstance().loadImage(containerView.findViewById<CornerImageView>(R.id.ivFemaleAvatar).context,
                    containerView.findViewById(R.id.ivFemaleAvatar),
                    this.user.couple.get(1).headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
            containerView.findViewById<TextView>(R.id.tvFemaleNickname).text = this.user.couple.get(1).nickname
            // A second rank switch sets the female avatar border with the same color per position
            // as the male pass, and it sets the badge background to the same drawable.
            when (position) {
                1 -> {
                    containerView.findViewById<TextView>(R.id.tvRankPosition).setBackgroundResource(R.drawable.icon_family_leadeboard_no2)
                    containerView.findViewById<CornerImageView>(R.id.ivFemaleAvatar).setBorderColor(Color.parseColor("#BBC3FF"))
                }
                2 -> {
                    containerView.findViewById<TextView>(R.id.tvRankPosition).setBackgroundResource(R.drawable.icon_family_leadeboard_no3)
                    containerView.findViewById<CornerImageView>(R.id.ivFemaleAvatar).setBorderColor(Color.parseColor("#E7A57E"))
                }
                else -> {
                    containerView.findViewById<TextView>(R.id.tvRankPosition).setText((position+ 1).toString())
                    containerView.findViewById<CornerImageView>(R.id.ivFemaleAvatar).setBorderColor(Color.parseColor("#DBDBDB"))
                }
            }

            // The girl icon is set through setCompoundDrawables, which also uses the bounds set
            // just above. The age comes from couple[1].
            val drawable2 = containerView.findViewById<CornerImageView>(R.id.ivMaleAvatar).context.resources.getDrawable(R.drawable.icon_girl_social)
            drawable2.setBounds(0,0, drawable2.minimumWidth, drawable.minimumHeight)
            containerView.findViewById<TextView>(R.id.tvFemaleGender).setCompoundDrawables(drawable2,null,null,null)
            containerView.findViewById<TextView>(R.id.tvFemaleGender).setBackgroundResource(R.drawable.bg_user_female)
            containerView.findViewById<TextView>(R.id.tvFemaleGender).text = this.user.couple.get(1).age.toString()

            Glide.with(itemView.context).load(data.couple?.get(1)?.familyFrame?: "").into(containerView.findViewById<ImageView>(R.id.ivFemaleFamilyFrame))
            Glide.with(itemView.context).load(data.couple?.get(1)?.familyMedal?: "").into(containerView.findViewById<ImageView>(R.id.ivFemaleFamilyMedal))

            // The score label is written after both visibility decisions, and its color is
            // reapplied on every bind.
            containerView.findViewById<TextView>(R.id.tvDesc).text = "恩爱值：${this.user.score}"
            containerView.findViewById<TextView>(R.id.tvDesc).setTextColor(Color.parseColor("#FF6E6A"))
            // layoutPosition 1 gets bg_rank4, and every other row is reset to white, since reused
            // holders would otherwise keep that background.
            if (layoutPosition == 1){
                containerView.setBackgroundResource(R.drawable.bg_rank4)
            }else{
                containerView.setBackgroundColor(AppContextUtil.getColor(R.color.white))
            }
        }

    }
}
