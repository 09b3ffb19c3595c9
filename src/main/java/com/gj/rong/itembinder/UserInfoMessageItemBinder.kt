/*
 * Renders a chat message carrying a CustomUserInfoMessage as a profile card showing avatar,
 * nickname, age with a gender icon, badges and a small list of extra profile lines.
 * MultiTypeAdapter calls onCreateViewHolder and then onBindViewHolder, which hands the message to
 * Holder.bind. bind keeps the message's extra in userInfoExtra, which the click handler later
 * reads to open OtherInfoActivity with the user's id. The extra lines are built as HTML-escaped
 * strings, then parsed with Html.fromHtml and shown in a nested RecyclerView with a fresh adapter
 * on each bind.
 */
package com.gj.rong.itembinder

import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.common.Constants
import com.gj.basemodule.image.ImageLoader
import com.gj.rong.R as ResourceIds
import com.gj.rong.message.CustomUserInfoExtra
import com.gj.rong.message.CustomUserInfoMessage
import io.rong.imlib.model.Message
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppContextUtil

/**
 * 看他资料聊天界面UserInfoMessageItemBinder类
 */
class UserInfoMessageItemBinder : ItemViewBinder<Message, UserInfoMessageItemBinder.Holder>() {

    /**
     * attachToRoot is false because the RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): Holder = Holder(inflater.inflate(ResourceIds.layout.item_rong_user_info_message, parent, false))

    override fun onBindViewHolder(holder: Holder, message: Message) {
        holder.bind(message)
    }


    /**
     * Holder is reused for different messages, so bind must set or reset every view it touches.
     */
    class Holder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Assigned only by a bind whose extra is non-null; otherwise it keeps the value from the
         * previous bind.
         */
        private lateinit var userInfoExtra: CustomUserInfoExtra

        init {
            // The lambda reads clickEvent only when clicked, so it works even though clickEvent is
            // initialized after this init block runs.
            containerView.setOnClickListener { clickEvent() }
        }

        /**
         * A click before any successful bind does nothing, because userInfoExtra is still
         * uninitialized.
         */
        private val clickEvent: () -> Unit = {
            if (this::userInfoExtra.isInitialized) {
                ARouter.getInstance()
                    .build("/chat/OtherInfoActivity")
                    .withString("USER_ID", userInfoExtra.userId)
                    .navigation()
            }
        }

        fun bind(message: Message) {
            // A non-matching content or a null extra returns early and leaves the views exactly as
            // the previous bind left them.
            val content = message.content as? CustomUserInfoMessage ?: return
            userInfoExtra = content.extra ?: return
            // Gender 1 selects the male background; any other value, including 0, selects the
            // female one.
            vHeader.setBackgroundResource(if (userInfoExtra.gender == 1) ResourceIds.drawable.bg_info_message_male else ResourceIds.drawable.bg_info_message_female)
            ImageLoader.getInstance().loadImage(containerView.context, vHeader, userInfoExtra.avatar, Constants.COMMON_DISPLAY_IMAGE_CORNER_5)
            vNickname.text = userInfoExtra.nickname
            // vGender shows the age as text, and the gender icon and background are applied
            // further down.
            vGender.text = userInfoExtra.age.toString()
            Log.d("TAG", "bind: ------userInfoExtra.isAuth-------${userInfoExtra.isAuth}")
            vAuthStatus.isVisible = userInfoExtra.isAuth
            containerView.findViewById<ImageView>(ResourceIds.id.ivRealName).isVisible = userInfoExtra.realNameStatus == 1
            // The ivNewOne badge is hidden explicitly in the else branch so a recycled view
            // doesn't keep a badge from an earlier gender-1 bind.
            if (userInfoExtra.gender == 1) {
                containerView.findViewById<ImageView>(ResourceIds.id.ivNewOne).isVisible = userInfoExtra.isNewOne
            } else {
                containerView.findViewById<ImageView>(ResourceIds.id.ivNewOne).isVisible = false
            }
            val icGenderDrawable = if (userInfoExtra.gender == 1) ResourceIds.drawable.icon_boy_social else ResourceIds.drawable.icon_girl_social
            val bgGenderDrawable = if (userInfoExtra.gender == 1) ResourceIds.drawable.bg_user_male else ResourceIds.drawable.bg_user_female
            val drawable = ResourcesCompat.getDrawable(
                AppContextUtil.getResources(),
                icGenderDrawable, null
            )
            val pastDrawable = ResourcesCompat.getDrawable(
                AppContextUtil.getResources(),
                bgGenderDrawable, null
            )
            // setCompoundDrawables uses the drawable's bounds, so without setBounds the icon would
            // be drawn with zero size.
            drawable?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            }
            vGender.setCompoundDrawables(drawable, null, null, null)
            vGender.setBackgroundDrawable(pastDrawable)
            // Only genders 1 and 2 set the container background; any other value leaves the
            // previous background in place.
            when (userInfoExtra.gender) {
                1 -> { containerView.setBackgroundResource(ResourceIds.drawable.bg_talk_introduce_boy) }
                2 -> {
                    containerView.setBackgroundResource(ResourceIds.drawable.bg_talk_introduce_girl)
                }
            }

            (
                if (userInfoExtra.hideLocation == 1) {
                    // With hideLocation == 1 the location line is dropped, so at most three
                    // entries remain.
                    listOf(
                        handleOtherInfo(userInfoExtra.job, ResourceIds.string.user_info_job),
                        handleOtherInfo(userInfoExtra.height, ResourceIds.string.user_info_height),
                        handleOtherInfo(userInfoExtra.weight, ResourceIds.string.user_info_weight)
                    )
                } else {
                    // For example, a location of "A&B" is escaped to "A&amp;B", wrapped by
                    // user_info_location_color_wrap with the gender color, and then formatted into
                    // user_info_location_tips.
                    listOf(
                        handleOtherInfo(userInfoExtra.job, ResourceIds.string.user_info_job),
                        handleOtherInfo(userInfoExtra.height, ResourceIds.string.user_info_height),
                        handleOtherInfo(userInfoExtra.weight, ResourceIds.string.user_info_weight),
                        handleOtherInfo(
                            userInfoExtra.location,
                            ResourceIds.string.user_info_location_tips,
                            if (userInfoExtra.gender == 1) AppContextUtil.getString(ResourceIds.color.color_7166F9) else AppContextUtil.getString(ResourceIds.color.color_e362ff)
                        )
                    )
                }
            ).filterNotNull()
                .filter { it.isNotEmpty() }
                .map { OtherUserInfoBinder.UserInfoExtraProperty(Html.fromHtml(it)) }
                .let { it.toMutableList() }
                .let {
                    // The nested list gets a new adapter on every bind, so no entries carry over
                    // from a previous message; the binder receives the gender-2 flag and the same
                    // clickEvent.
                    val adapter = MultiTypeAdapter().apply {
                        register(
                            OtherUserInfoBinder.UserInfoExtraProperty::class.java, OtherUserInfoBinder(
                                userInfoExtra.gender == 2,
                                clickEvent
                            )
                        )
                    }
                    containerView.findViewById<RecyclerView>(ResourceIds.id.vInfoRecyclerView).adapter = adapter
                    adapter.items = it
                    // The list is hidden when every field was null or empty, for example when
                    // hideLocation is 1 and job, height and weight are all missing.
                    containerView.findViewById<RecyclerView>(ResourceIds.id.vInfoRecyclerView).isVisible = it.isNotEmpty()
                }
        }

        /**
         * Each access runs findViewById again, because these getters don't cache the view.
         */
        private val vGender: TextView get() = containerView.findViewById(ResourceIds.id.vGender)
        private val vHeader: ImageView get() = containerView.findViewById(ResourceIds.id.vHeader)
        private val vAuthStatus: ImageView get() = containerView.findViewById(ResourceIds.id.vAuthStatus)
        private val vNickname: TextView get() = containerView.findViewById(ResourceIds.id.vNickname)


        // 内容为空时返回 null，否则按颜色包装后再套用格式资源
        private fun handleOtherInfo(info: String?, @StringRes formatRes: Int? = null, color: String? = null) = info
            .takeUnless { it.isNullOrEmpty() }
            ?.let { TextUtils.htmlEncode(it) }
            ?.let { value -> color?.let { AppContextUtil.formatColor(it) ?: it }?.let { AppContextUtil.getString(ResourceIds.string.user_info_location_color_wrap).format(it, value) } ?: value }
            ?.let { wrapped -> formatRes?.let { String.format(AppContextUtil.getString(it), wrapped) } ?: wrapped }
    }

}
