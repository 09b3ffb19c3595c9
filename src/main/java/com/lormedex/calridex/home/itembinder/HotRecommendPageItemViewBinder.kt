/*
 * Binds an AnchorBean into one cell of a recommendation list and handles taps on that cell.
 * Whether serviceQQ is null picks the mode. When it is null, the cell shows the anchor's cover,
 * tag, audience count and title, and a tap opens a room. Otherwise the cell shows only the service
 * image, and a tap opens one of two dialogs that quote that contact. The binder's isOfficial flag
 * is copied into the holder on every bind, and the click listener reads whatever data the last
 * bind stored.
 */
package com.lormedex.calridex.home.itembinder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.RoomNavigator
import com.lormedex.calridex.android.util.SpanUtils
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.ui.CommonDialog
import com.gj.basemodule.common.Constants
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.Utils

import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.image.CoreImageLoader
import tv.zenlemex.core.util.UIUtils

/**
 * One isOfficial value applies to every item this binder shows, because onBindViewHolder hands it
 * to each holder together with the item.
 */
class HotRecommendPageItemViewBinder(
        // 是否显示官方的联系QQ
        private val isOfficial: Boolean
) : ItemViewBinder<AnchorBean, HotRecommendPageItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: AnchorBean) {
        holder.bind(data, isOfficial)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_hot_recommend_page_item, parent, false)
        return ViewHolder(view)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * This is set only in bind, so a click that arrives before the first bind would throw on
         * access.
         */
        private lateinit var data: AnchorBean
        private var isOfficial: Boolean = false

        /**
         * The listener is attached once per holder and reads the data and isOfficial fields when
         * the tap happens. A recycled holder therefore acts on the item it was bound to most
         * recently.
         */
        init {
            containerView.setOnClickListener {
                when {
                    // A null serviceQQ marks an ordinary anchor cell. The rid then decides the
                    // destination: when Utils.isSocialLive(rid) is true, the cell opens a social
                    // room with the rid as a string; otherwise it logs the featured-tab event and
                    // opens the live room.
                    data.serviceQQ == null -> {
                        if (Utils.isSocialLive(data.rid)) {
                            RoomNavigator.openSocialRoom(containerView.context, data.rid.toString())
                        } else {
                            OperationHelper.build().onEvent("EnterBroadcastRoomOfFeaturedTab")

                            toLiveMediaPlayerActivity(containerView.context, data)
                        }
                    }
                    // This branch is reached only when serviceQQ is non-null, because the first
                    // branch takes every null case. isOfficial then picks the official dialog over
                    // the activity dialog.
                    isOfficial -> showOfficialServiceDialog(containerView.context, data.serviceQQ!!)
                    else -> showActivityServiceDialog(containerView.context, data.serviceQQ!!)
                }
            }
        }

        /**
         * isOfficial and data are stored before any view is touched, so that a tap after this call
         * sees the same item this call displayed.
         */
        fun bind(data: AnchorBean, official: Boolean) {
            this.isOfficial = official
            this.data = data

            // Only this branch fills the cover, tag, count and title views.
            if (data.serviceQQ == null) {
                containerView.findViewById<ImageView>(R.id.ivServiceImage).visibility = View.GONE

                ImageLoader.getInstance().loadImage(containerView.context, containerView.findViewById(R.id.ivCover), data.headPic, Constants.COMMON_DISPLAY_IMAGE_CORNER_2)
                containerView.findViewById<TextView>(R.id.tvTag).setBackgroundDrawable(getRecommendTagBackground(containerView.context, data.recommendTagBgColor))
                containerView.findViewById<TextView>(R.id.tvTag).text = data.recommendTag
                containerView.findViewById<TextView>(R.id.tvAudienceCount).text = UIUtils.getString(R.string.person_count, data.onlineNum)
                containerView.findViewById<TextView>(R.id.tvTitle).text = data.announcement
                containerView.findViewById<ImageView>(R.id.ivServiceImage).visibility = View.GONE
            } else {
                containerView.findViewById<ImageView>(R.id.ivServiceImage).visibility = View.VISIBLE
                // Any exception from building or starting the image request is swallowed, so a
                // failed load leaves the cell showing without that image.
                try {
                    CoreImageLoader.getInstance().newRequest().load(R.drawable.icon_become_recommend)
                            .cropType(CropTransformation.CropType.CENTER)
                            .placeholder(R.drawable.icon_loading_mini)
                            .cornerRadii(4)
                            .cornerType(RoundedCornersTransformation.CornerType.ALL)
                            .size(Constants.COMMON_DISPLAY_IMAGE_CORNER_2)
                            .into(containerView.context, containerView.findViewById(R.id.ivServiceImage))
                } catch (ignore: Exception) {

                }

            }
        }

        private fun toLiveMediaPlayerActivity(context: Context, anchor: AnchorBean) {
            // RoomNavigator.gotoRoom receives a map of strings, so the numeric rid is converted to
            // text under the "rid" key, next to the play URL and head picture.
            val map = HashMap<String, String>()
            map["rid"] = anchor.rid.toString()
            map["videoPlayUrl"] = anchor.videoPlayUrl
            map["headPic"] = anchor.headPic
            RoomNavigator.gotoRoom(context, map)
        }

        private fun showOfficialServiceDialog(context: Context, qq: String) {
            // The qq value is formatted into the connect_service string, so the contact appears
            // inside the message text.
            CommonDialog.Builder(context)
                    .setTitle(UIUtils.getString(R.string.up_to_recommend))
                    .setGravity(Gravity.CENTER)
                    .setMessage(UIUtils.getString(R.string.connect_service, qq))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .create().show()
        }

        private fun showActivityServiceDialog(context: Context, qq: String) {
            // Unlike the official dialog, this one shows a styled multi-part message and has an
            // acknowledgement button.
            CommonDialog.Builder(context).setTitle(UIUtils.getString(R.string.how_to_get_activity_recommend))
                    .setMessage(buildDialogSpannedText(context, qq))
                    .setCanceledOnTouchOutside(true)
                    .setPositiveButton(UIUtils.getString(R.string.i_know)).create().show()
        }

        /**
         * The text is built by appending colored pieces in a fixed order: for each of methods 1 to
         * 3, the method name, its hint, a method_time piece and then that method's time. The qq
         * closing line comes last. Changing the append order changes the reading order of the
         * dialog.
         */
        private fun buildDialogSpannedText(context: Context, qq: String): Spanned {
            val builder = SpannableStringBuilder()
            // method0, time1 and time2 are three separate objects built from the same string and
            // color, and each one goes into one method's block.
            val method0 = SpanUtils.buildColoredSpan(context, R.string.method_time, R.color.a_text_color_00a0e9)
            val time1 = SpanUtils.buildColoredSpan(context, R.string.method_time, R.color.a_text_color_00a0e9)
            val time2 = SpanUtils.buildColoredSpan(context, R.string.method_time, R.color.a_text_color_00a0e9)
            val method1 = SpanUtils.buildColoredSpan(context, R.string.method_1, R.color.a_text_color_ff0071)
            val method1Hint = SpanUtils.buildColoredSpan(context, R.string.method_1_hint, R.color.a_text_color_333333)
            val method1Time = SpanUtils.buildColoredSpan(context, R.string.method_1_time, R.color.a_text_color_333333)
            val method2 = SpanUtils.buildColoredSpan(context, R.string.method_2, R.color.a_text_color_ff0071)
            val method2Hint = SpanUtils.buildColoredSpan(context, R.string.method_2_hint, R.color.a_text_color_333333)
            val method2Time = SpanUtils.buildColoredSpan(context, R.string.method_2_time, R.color.a_text_color_333333)
            val method3 = SpanUtils.buildColoredSpan(context, R.string.method_3, R.color.a_text_color_ff0071)
            val method3Hint = SpanUtils.buildColoredSpan(context, R.string.method_3_hint, R.color.a_text_color_333333)
            val method3Time = SpanUtils.buildColoredSpan(context, R.string.method_3_time, R.color.a_text_color_333333)
            // This piece is built from an already formatted string rather than a resource id,
            // because it needs qq substituted into method_other.
            val methodOther = SpanUtils.buildColoredTextSpan(context, context.getString(R.string.method_other, qq), R.color.a_text_color_333333)

            builder.append(method1)
            builder.append(method1Hint)
            builder.append(method0)
            builder.append(method1Time)
            builder.append(method2)
            builder.append(method2Hint)
            builder.append(time1)
            builder.append(method2Time)
            builder.append(method3)
            builder.append(method3Hint)
            builder.append(time2)
            builder.append(method3Time)
            builder.append(methodOther)
            return builder
        }

        private fun getRecommendTagBackground(context: Context, tagColor: String?): Drawable {
            val resources = context.resources
            // mutate() gives this cell its own drawable state, so setting a color does not recolor
            // other views that use the same background resource.
            val drawable = resources.getDrawable(R.drawable.a_bg_recommend_tag).mutate() as GradientDrawable
            try {
                // Color.parseColor throws on a null or malformed value such as "abc". The catch
                // then falls back to the fixed pink resource color, so every tag still gets a
                // background.
                drawable.setColor(Color.parseColor(tagColor))
            } catch (e: Exception) {
                drawable.setColor(resources.getColor(R.color.a_text_color_ff0071))
            }
            return drawable
        }
    }
}
