/*
 * Renders a chat row for a message from someone else, either a Tencent IM message with a custom
 * element or a Rong IM message. bind first reduces the input to a MessageContent and a target id,
 * then lets the base class fill the row. For RoomCustomerMessage content it then restyles the
 * bubble. Live-share cards get a fixed width. Red packet, image and live messages, and senders
 * without a VIP bubble, get the default look. All other messages get a remote bubble image and a
 * text colour from MsgBubbleCache. Every view lookup goes through findViewCached, whose id-to-view
 * map lasts until clearViewCache empties it.
 */
package com.gj.rong.room.itembinder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.gj.basemodule.cache.AccountManager
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.image.SimpleImageTarget
import com.gj.rong.R
import com.gj.rong.constant.MsgBubbleCache
import com.gj.rong.conversations.MessageConverter
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.RoomCustomerMessage
import com.tencent.imsdk.v2.V2TIMMessage
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import java.util.HashMap
import tv.zenlemex.core.util.AppContextUtil

/**
 * desc   : 他/她发的消息
 */

class RoomOtherMsgHolder(view: View, override val onMsgClickListener: RoomMessageHolderBase.OnMsgClickListener?, override val onMsgListener: RoomMessageHolderBase.OnMsgListener, roomType: Int) : RoomMessageHolderBase(view, onMsgClickListener, onMsgListener, roomType) {

    /**
     * Created on first lookup. It maps a layout id to the view found under containerView, so
     * rebinding a recycled row skips findViewById.
     */
    private var viewCache : HashMap<Int, View?>? = null

    override fun showRedPackageMessage(redPackageData: RedPackageInfo) {
        super.showRedPackageMessage(redPackageData)
        // After the base class shows the packet, the background and icon switch between the
        // received and unreceived artwork, keyed by the packet id as a string.
        if(AccountManager.getInstance().hasReceivedRedPackage(redPackageData.id.toString())){
            (findViewCached(R.id.rlRedPackageMessage) as RelativeLayout).setBackgroundResource(R.drawable.bg_family_get_redpacket_others)
            (findViewCached(R.id.ivRedPackage) as ImageView).setImageResource(R.drawable.icon_family_get_redpacket)
        }else{
            (findViewCached(R.id.rlRedPackageMessage) as RelativeLayout).setBackgroundResource(R.drawable.bg_family_send_redpacket_others)
            (findViewCached(R.id.ivRedPackage) as ImageView).setImageResource(R.drawable.icon_family_send_redpacket)
        }
    }


    override fun bind(message: Any,preMessage:Any?,linkAble:Boolean,mActivity:Activity) {
        var content : MessageContent? = null
        var targetId : String? = null
        // A Tencent message is only handled when it carries a custom element. It is converted to a
        // MessageContent, and its group id serves as the target id. Any other type leaves both
        // null.
        if (message is V2TIMMessage && message.customElem != null) {
            val messageContent : MessageContent? = MessageConverter.convert(message)
            content = messageContent
            targetId = message.groupID
        } else if(message is Message){
            content = message.content
            targetId = message.targetId
        }
        // Rows with no target id or no content skip even the base bind, so a recycled view keeps
        // what it showed before.
        if(TextUtils.isEmpty(targetId) || content == null)
            return
        super.bind(message, preMessage, linkAble, mActivity)
        if(content is RoomCustomerMessage) {

            /**
             * 更改不同的背景框
             */

            (findViewCached(R.id.llTextPicGIf) as LinearLayout).tag = null
            // The tag reset just above makes any bubble image still loading from an earlier bind
            // of this row fail its tag check. A missing extra, user info or value counts as 0,
            // which selects the default styling.
            val vipLevel : Int = content.extra?.userInfo?.vipLevel ?: 0
            val mbId : Int = content.extra?.userInfo?.mbId ?: 0

            // Type 1 and type 2 live-share cards get their own backgrounds and widths of 222dp and
            // 207dp. A missing type becomes 0, so it falls through to the else branch.
            if(content.extra?.liveShare != null && content.extra?.liveShare?.type ?: 0 == 1) {
                (findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout).setBackgroundResource(R.drawable.bg_family_send_live_zb_others)
                (findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout).apply {
                    // The params are edited in place and then assigned back, because assigning
                    // layoutParams is what makes the view request a new layout.
                    val params = (layoutParams as RelativeLayout.LayoutParams).apply {
                        width = AppContextUtil.dp2px(222)
                    }
                    layoutParams = params
                }

            }else if(content.extra?.liveShare != null && content.extra?.liveShare?.type ?: 0 == 2){
                (findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout).setBackgroundResource(R.drawable.bg_family_send_live_yh_others)

                (findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout).apply {
                    val params = (layoutParams as RelativeLayout.LayoutParams).apply {
                        width = AppContextUtil.dp2px(207)
                    }
                    layoutParams = params
                }
            }else{
                /**
                 * 1. 红包消息
                 * 2. 有图片对象的消息
                 */
                if (content.isRedPackageMsg || content.isImgMsg || content.isOpenLiveMsg) {
                    (findViewCached(R.id.tvContent) as TextView).setTextColor(
                            AppContextUtil.getColor(R.color.rong_text_color_333333)
                    )

                    // Default styling uses dark text, tight margins and no horizontal padding.
                    // Image messages get a transparent background; all others get the plain
                    // bg_talk_others bubble.
                    initSpecialMarginOrPadding()

                    (findViewCached(R.id.llTextPicGIf) as LinearLayout).setBackgroundDrawable(getMessageBackgroundDrawable(content.isImgMsg))

                    (findViewCached(R.id.tvGiftUserName) as TextView).setTextColor(
                            AppContextUtil.getColor(R.color.rong_text_color_333333)
                    )

                    (findViewCached(R.id.tvLuckyBox) as TextView).setTextColor(
                            AppContextUtil.getColor(R.color.a_text_color_666666)
                    )

                    (findViewCached(R.id.tvGiftNameCount) as TextView).setTextColor(
                            Color.parseColor("#7166f9")
                    )
                } else {
                    if (vipLevel == 0 || mbId == 0) {
                        (findViewCached(R.id.tvContent) as TextView).setTextColor(
                                AppContextUtil.getColor(R.color.rong_text_color_333333)
                        )

                        initSpecialMarginOrPadding()

                        (findViewCached(R.id.llTextPicGIf) as LinearLayout).setBackgroundDrawable(getMessageBackgroundDrawable(content.isImgMsg))

                        (findViewCached(R.id.tvGiftUserName) as TextView).setTextColor(
                                AppContextUtil.getColor(R.color.rong_text_color_333333)
                        )

                        (findViewCached(R.id.tvLuckyBox) as TextView).setTextColor(
                                AppContextUtil.getColor(R.color.a_text_color_666666)
                        )

                        (findViewCached(R.id.tvGiftNameCount) as TextView).setTextColor(
                                Color.parseColor("#7166f9")
                        )
                    }else {// 使用消息气泡的背景图和颜色
                        // The cache is read at mbId minus one, so mbId 1 reads entry 0 and mbId 3
                        // reads entry 2. A null result leaves this branch without any restyling.
                        val dto = MsgBubbleCache.getBubble(mbId - 1)
                        dto?.let {
                            val bgImage: String = dto.leftImg9 ?: ""
                            // All four text colours are parsed from dto.color and applied at once.
                            // The background only changes later, when the image arrives.
                            val backgroundColor = dto.color
                            (findViewCached(R.id.llTextPicGIf) as LinearLayout).tag = bgImage
                            // The URL is stored as the tag before the asynchronous load, so the
                            // callback can tell whether the row has been rebound in the meantime.
                            ImageLoader.getInstance().loadDrawable(mActivity, bgImage, Int.MIN_VALUE, Int.MIN_VALUE, object : SimpleImageTarget() {
                                override fun onResourceReady(resource: Drawable) {
                                    // Only bitmap drawables are applied; any other drawable type
                                    // leaves the old background in place.
                                    if (resource is BitmapDrawable) {
                                        val bitmap: Bitmap = resource.bitmap
                                        // 只在控件仍对应同一张背景图时才设置
                                        if (bgImage == (findViewCached(R.id.llTextPicGIf) as LinearLayout).tag) {
                                            // Only a loaded VIP bubble switches to the normal
                                            // margins and padding. The bitmap is then wrapped in a
                                            // new BitmapDrawable built with the app resources.
                                            initNormalMarginOrPadding()
                                            (findViewCached(R.id.llTextPicGIf) as LinearLayout).setBackgroundDrawable(
                                                    BitmapDrawable(AppContextUtil.getResources(), bitmap)
                                            )
                                        }
                                    }
                                }
                            })
                            (findViewCached(R.id.tvContent) as TextView).setTextColor(Color.parseColor(backgroundColor))

                            (findViewCached(R.id.tvGiftUserName) as TextView).setTextColor(Color.parseColor(backgroundColor))

                            (findViewCached(R.id.tvLuckyBox) as TextView).setTextColor(Color.parseColor(backgroundColor))

                            (findViewCached(R.id.tvGiftNameCount) as TextView).setTextColor(Color.parseColor(backgroundColor))
                        }
                    }
                }
            }

            /**
             * 设置家族相框
             */
            val familyFrame = content.extra?.userInfo?.familyFrame
            // The frame is set when present. A recycled row whose new sender has no frame
            // has the previous image cleared.
            if(familyFrame != null) {
                // Glide follows the item view's context. Loading into the ImageView replaces any
                // request still pending on it from an earlier bind.
                Glide.with(itemView.context)
                        .load(familyFrame)
                        .into(findViewCached(R.id.ivFamilyFrame) as ImageView)
            } else {
                Glide.with(itemView.context).clear(findViewCached(R.id.ivFamilyFrame) as ImageView)
            }

            /**
             * 设置家族勋章
             */
            val familyMedal = content.extra?.userInfo?.familyMedal
            // As with the frame, a missing medal clears any earlier image.
            if(familyMedal != null) {
                Glide.with(itemView.context)
                        .load(familyMedal)
                        .into(findViewCached(R.id.ivFamilyMedal) as ImageView)
            } else {
                Glide.with(itemView.context).clear(findViewCached(R.id.ivFamilyMedal) as ImageView)
            }
        }
    }

    /**
     * Image messages get a transparent background so only the picture shows. All other messages
     * get the bg_talk_others bubble, read through the application context.
     */
    protected fun getMessageBackgroundDrawable(isImage: Boolean): Drawable? {
        return if (isImage) {
            ColorDrawable(android.graphics.Color.TRANSPARENT)
        } else {
            AppContextUtil.getContext().getDrawable(com.gj.rong.R.drawable.bg_talk_others)
        }
    }

    /**
     * New WRAP_CONTENT params (-2) replace the old ones entirely. The RIGHT_OF avatar and BELOW
     * user-info rules must therefore be added again, or the content would lose its place in the
     * row.
     */
    private fun initNormalMarginOrPadding() {
        (findViewCached(R.id.group_content) as RelativeLayout).layoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
            setMargins(AppContextUtil.dp2px(1), AppContextUtil.dp2px(3), 0, 0)
            addRule(RelativeLayout.RIGHT_OF, R.id.rlAvatar)
            addRule(RelativeLayout.BELOW, R.id.llUserInfo)
        }
        (findViewCached(R.id.llTextPicGIf) as LinearLayout).setPadding(AppContextUtil.dp2px(5), AppContextUtil.dp2px(3), AppContextUtil.dp2px(5), AppContextUtil.dp2px(3))
    }

    /**
     * This is the counterpart for the default styling. It uses a 4dp left and 5dp top margin, the
     * same two placement rules, and vertical padding only.
     */
    private fun initSpecialMarginOrPadding() {
        (findViewCached(R.id.group_content) as RelativeLayout).layoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
            setMargins(AppContextUtil.dp2px(4), AppContextUtil.dp2px(5), 0, 0)
            addRule(RelativeLayout.RIGHT_OF, R.id.rlAvatar)
            addRule(RelativeLayout.BELOW, R.id.llUserInfo)
        }
        (findViewCached(R.id.llTextPicGIf) as LinearLayout).setPadding(0, AppContextUtil.dp2px(3), 0, AppContextUtil.dp2px(3))
    }

    /**
     * Returns the cached view when there is one; otherwise it searches containerView and stores
     * the result. A stored null counts as a miss on the next call, so that call searches again.
     * With no containerView it returns null and caches nothing.
     */
    override fun findViewCached(viewId: Int): View? {
        if(viewCache == null)
            viewCache = HashMap()
        var view = viewCache!![viewId]
        if(view == null){
            val containerView : View? = containerView
            if(containerView != null) {
                view = containerView.findViewById<View?>(viewId)
                viewCache!![viewId] = view
            }
        }
        return view
    }

    /**
     * Empties the map but keeps it, so the next findViewCached call refills it from containerView.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

}
