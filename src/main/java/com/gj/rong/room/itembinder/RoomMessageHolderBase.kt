/*
 * Binds one room chat message to a RecyclerView row whose layout holds several panels: a
 * text/picture/GIF block, a gift panel, a red packet panel and an open-live panel. Input is either
 * an io.rong Message or a V2TIMMessage; a V2TIMMessage is used only when it carries a custom
 * element, which MessageConverter turns into a MessageContent. bind extracts the content and
 * target id, decides whether to show a time label against the previous message, then dispatches by
 * content type to the show methods, which switch panel visibility and fill the views. Click
 * listeners are registered once in init and read mutable fields (currentMsg, currentUser,
 * redPackageDataInfo, liveShareDataInfo) when tapped, so the bind path must refresh those fields
 * before the user taps. Views are found once in the constructor or looked up lazily through
 * viewCache.
 */
package com.gj.rong.room.itembinder

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.gj.basemodule.image.ImageLoadCallback
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.rong.R
import com.gj.rong.bean.ClickMessage
import com.gj.rong.conversations.MessageConverter
import com.gj.rong.emoji.EmojiParser
import com.gj.rong.message.MessageJumpInfo
import com.gj.rong.room.span.PartClickListener
import com.gj.rong.room.span.RoomMessageSpans
import com.gj.rong.room.message.OpenLiveInfo as FamilyLiveShare
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.RoomCustomExtra
import com.gj.rong.room.message.RoomCustomerAtMessage
import com.gj.rong.room.message.RoomCustomerLowMessage
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.RoomCustomerWelComeMessage
import com.gj.rong.room.message.RoomGiftInfo
import com.gj.rong.room.message.SimpleUserInfo
import com.gj.rong.utils.HtmlTextUtils
import com.gj.rong.utils.TextImageGetter
import com.gj.rong.utils.TimeUtils
import tv.zenlemex.core.util.UIUtils
import com.gj.rong.utils.EventBus2
import com.gj.rong.widget.GenderAgeTextView
import com.tencent.imsdk.v2.V2TIMMessage
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import kotlinx.android.extensions.LayoutContainer
import tv.zenlemex.core.image.ZenlemexImageLoader
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.AppContextUtil

/**
 * 房间消息Holder基类
 */
open class RoomMessageHolderBase(
    override val containerView: View,
    open val onMsgClickListener: OnMsgClickListener?,
    open val onMsgListener: OnMsgListener,
    private val roomType: Int
) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * Raw message from the latest bind, either Message or V2TIMMessage. The red packet tap and the
     * GIF game code read it back.
     */
    protected var currentMsg: Any? = null
    /**
     * Lazy id-to-view map filled by findViewCached. A stored null counts as a miss, so that id is
     * looked up again on the next call.
     */
    private var viewCache = hashMapOf<Int, View?>()
    /**
     * Each eager lookup here is stored in a non-null Kotlin property, so construction throws
     * unless the row layout contains every one of these ids.
     */
    protected val ivAvatar: CornerImageView = containerView.findViewById(R.id.ivAvatar)
    protected val tvTime: TextView = containerView.findViewById(R.id.tvTime)
    /**
     * Private because the long-press handler in init copies its current text.
     */
    private val tvMessage: TextView = containerView.findViewById(R.id.tvContent)
    protected val ivImage: ImageView = containerView.findViewById(R.id.ivImage)
    private val rlGiftMessage: RelativeLayout = containerView.findViewById(R.id.rlGiftMessage)
    protected val lyUserInfo: LinearLayout = containerView.findViewById(R.id.llUserInfo)
    private val tvUserName: TextView = containerView.findViewById(R.id.tvNickname)
    protected val tvGender: GenderAgeTextView = containerView.findViewById(R.id.tvAge)
    private val ivIsPatriarch: ImageView = containerView.findViewById(R.id.ivIsPatriarch)
    private val tvGiftUserName: TextView = containerView.findViewById(R.id.tvGiftUserName)
    private val tvGiftCount: TextView = containerView.findViewById(R.id.tvGiftNameCount)
    private val ivGiftReceiver: CornerImageView = containerView.findViewById(R.id.ivGiftReceiver)
    protected val ivGift: ImageView = containerView.findViewById(R.id.iv_gift)
    private val ivTagTop: ImageView = containerView.findViewById(R.id.ivTagTop)
    private val llTextPicGIf: LinearLayout = containerView.findViewById(R.id.llTextPicGIf)

    //红包信息
    private val rlRedPackageMessage: RelativeLayout = containerView.findViewById(R.id.rlRedPackageMessage)
    /**
     * Assigned only in showRedPackageMessage, which is also the only method that makes the red
     * packet panel visible. A tap on that panel therefore reports the packet it shows.
     */
    private var redPackageDataInfo: RedPackageInfo? = null
    /**
     * Replaced on every showUserInfo call. Text and image messages set it to null, and the avatar
     * tap then does nothing.
     */
    private var currentUser: SimpleUserInfo? = null
    /**
     * Assigned only in showOpenLiveMessage, the only method that makes the open-live panel
     * visible. The panel's tap reads it.
     */
    private var liveShareDataInfo: FamilyLiveShare? = null

    /**
     * Runs once per holder. The lambdas read fields at tap time rather than capturing values, so
     * after the holder is recycled a tap reports data for the message now bound.
     */
    init {
        tvMessage?.setOnLongClickListener {
            // Offers a single menu entry, "复制", with the copy flag set, no Message object, and the
            // text exactly as displayed when pressed. Returning true consumes the press.
            onMsgClickListener?.onLongClick(it, listOf("复制"), true, null, tvMessage.text.toString())
            true
        }
        ivAvatar?.setOnClickListener {
            currentUser?.let {
                onMsgClickListener?.onAvatarClick(it.userId, it.nickname, it.headPic)
            }
        }
        // A tap is forwarded only when a packet has been bound and UIUtils.isFastClick(500)
        // returns false. The sender from currentUser and the raw currentMsg, of either message
        // type, go with it.
        rlRedPackageMessage?.setOnClickListener {
            redPackageDataInfo?.let { data ->
                if (!UIUtils.isFastClick(500)) {
                    onMsgClickListener?.onRedPackageClick(currentMsg, data, currentUser)
                }
            }
        }
        // This is the first use of findViewCached, so viewCache already holds this panel before
        // any bind.
        val rlOpenLiveMessage = findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout
        rlOpenLiveMessage.setOnClickListener {
            liveShareDataInfo?.apply {
                // Taps on a live share with a null or empty rid are dropped.
                if (!UIUtils.isFastClick(500) && !this.rid.isNullOrEmpty()) {
                    onMsgClickListener?.onOpenLiveClick(liveShareDataInfo)
                }
            }
        }
    }

    /**
     * Builds the row in this order: content extraction, time label, content panel, sender info,
     * image tap handler. A V2TIMMessage without customElem, any other message type, or an empty
     * target id leaves messageContent null or targetId empty. In that case nothing below runs and
     * no view is touched, so the row keeps what the holder last showed.
     */
    open fun bind(message: Any, preMessage: Any?, linkAble: Boolean, mActivity: Activity) {
        currentMsg = message
        var messageContent: MessageContent? = null
        // Starts non-null but empty, so a message of any other type fails the isNullOrEmpty check
        // below.
        var targetId: String? = ""
        if (message is V2TIMMessage) {
            if (message.customElem != null) {
                // For V2TIMMessage the group ID serves as the target id that showUserInfo receives
                // as roomId.
                messageContent = MessageConverter.convert(message)
                targetId = message.groupID
            }
        } else if (message is Message) {
            messageContent = message.content
            targetId = message.targetId
        }
        if (!targetId.isNullOrEmpty() && messageContent != null) {
            tvMessage?.setLinksClickable(linkAble)
            // Visibility is reset on every bind because the top tag is only ever turned on (for
            // msgInfo type 2 in showCustomerMessage) and never hidden there.
            itemView.visibility = View.VISIBLE
            ivTagTop?.visibility = View.GONE
            // The time label is decided before the content panels, independently of message type.
            showTime(message, preMessage)
            when (messageContent) {
                is TextMessage -> {
                    // The Rong TextMessage body goes through the HTML path of showTextMessage, not
                    // the jump-link overload.
                    showTextMessage(messageContent.content)
                    // Plain Rong text and image contents carry no SimpleUserInfo here. Passing
                    // null clears currentUser and leaves the name and avatar views as they were.
                    showUserInfo(null, targetId)
                }
                is ImageMessage -> {
                    showImageMessage(messageContent)
                    showUserInfo(null, targetId)
                }
                is RoomCustomerMessage -> {
                    showCustomerMessage(messageContent.content, messageContent.extra)
                    val user = messageContent.extra?.user
                    showUserInfo(user, targetId)
                }
                is RoomCustomerAtMessage -> {
                    // The @-message passes a null extra, so showCustomerMessage always renders its
                    // content through the plain HTML text path. It never shows an image, gift or
                    // red packet.
                    showCustomerMessage(messageContent.content, null)
                    val user = messageContent.extra?.user
                    showUserInfo(user, targetId)
                }
                is RoomCustomerLowMessage -> {
                    showCustomerMessage(messageContent.content, messageContent.extra)
                    val user = messageContent.extra?.user
                    showUserInfo(user, targetId)
                }
                is RoomCustomerWelComeMessage -> {
                    showCustomerMessage(messageContent.content, messageContent.extra)
                    val user = messageContent.extra?.user
                    showUserInfo(user, targetId)
                }
                else -> {
                    // An unrecognised content type renders an empty string through the HTML text
                    // path, which still hides the image, gift, red packet and live panels.
                    showTextMessage("")
                }
            }
            // Replaced on every bind, so the lambda captures this bind's messageContent. The GIF
            // test is a substring check on ".gif": for example "a.gif?w=1" counts as a GIF and
            // skips the tap.
            ivImage?.setOnClickListener {
                var url: String? = ""
                when (messageContent) {
                    is ImageMessage -> {
                        //GIF图片不处理点击
                        if (messageContent.extra != null && messageContent.extra.contains(".gif")) {
                            return@setOnClickListener
                        }
                        if (messageContent.remoteUri != null && messageContent.remoteUri.toString()
                                .contains(".gif")
                        ) {
                            return@setOnClickListener
                        }
                        if (messageContent.mediaUrl != null && messageContent.mediaUrl.toString()
                                .contains(".gif")
                        ) {
                            return@setOnClickListener
                        }
                        // A local URI wins over the remote one. The url may end up null when
                        // neither is set.
                        url =
                            if (messageContent.localUri != null) {
                                messageContent.localUri?.toString()
                            } else {
                                messageContent.remoteUri?.toString()
                            }
                    }
                    is RoomCustomerMessage -> {
                        //GIF图片不处理点击
                        if (messageContent.extra.msgInfo.imageUri.contains(".gif")) {
                            return@setOnClickListener
                        }
                        url = messageContent.extra.msgInfo.imageUri
                    }
                    is RoomCustomerLowMessage -> {
                        //GIF图片不处理点击
                        if (messageContent.extra.msgInfo.imageUri.contains(".gif")) {
                            return@setOnClickListener
                        }
                        url = messageContent.extra.msgInfo.imageUri
                    }
                    is RoomCustomerAtMessage -> {
                        //GIF图片不处理点击
                        if (messageContent.extra.msgInfo.imageUri.contains(".gif")) {
                            return@setOnClickListener
                        }
                        url = messageContent.extra.msgInfo.imageUri
                    }
                    is RoomCustomerWelComeMessage -> {
                        //GIF图片不处理点击
                        if (messageContent.extra.msgInfo.imageUri.contains(".gif")) {
                            return@setOnClickListener
                        }
                        url = messageContent.extra.msgInfo.imageUri
                    }
                }
                // The tap is not sent to onMsgClickListener. It is published on EventBus2 as a
                // ClickMessage of kind "image" carrying the chosen url.
                val eventBus2 = ClickMessage("image")
                eventBus2.imgMessageUrl = url
                EventBus2.getInstance().post(eventBus2)
            }
        }
    }

    /**
     * With a null info the method only clears currentUser. Otherwise it fills the avatar,
     * nickname, age/sex, family identity badge, VIP icon, family frame and family medal.
     */
    @SuppressLint("SetTextI18n")
    open fun showUserInfo(info: SimpleUserInfo?, roomId: String) {
        currentUser = info
        currentUser?.let {
            // An empty headPic sets the default drawable directly without starting a loader
            // request. A non-empty one loads with that same drawable as placeholder and error
            // image.
            if (TextUtils.isEmpty(it.headPic)) {
                ivAvatar?.setImageResource(R.drawable.bg_user_default)
            } else {
                val options = ZenlemexImageLoader.getInstance().request()
                    .error(R.drawable.bg_user_default)
                    .placeholder(R.drawable.bg_user_default)
                    .url(it.headPic)
                options.into(itemView.context, ivAvatar)
            }
            tvUserName?.text = it.nickname
            tvGender?.setAge(it.age, it.sex)
            // The identity badge applies only when roomType is 1. In any other room type the badge
            // is hidden.
            if (roomType == 1) {
                //身份 1=族长 4=副族长 5=族老
                when (it.identity) {
                    1 -> {
                        ivIsPatriarch?.setImageResource(R.drawable.icon_family_zz)
                        ivIsPatriarch?.visibility = View.VISIBLE
                    }
                    4 -> {
                        ivIsPatriarch?.setImageResource(R.drawable.icon_family_sf_fzz)
                        ivIsPatriarch?.visibility = View.VISIBLE
                    }
                    5 -> {
                        ivIsPatriarch?.setImageResource(R.drawable.icon_family_sf_zl)
                        ivIsPatriarch?.visibility = View.VISIBLE
                    }
                    3 -> {
                        ivIsPatriarch?.visibility = View.GONE
                    }
                }
            } else {
                ivIsPatriarch?.visibility = View.GONE
            }

            // VIP levels 1 and 4 both use the month icon, 2 uses season and 3 uses year. Level 0
            // and any other value hide the icon.
            when (it.vipLevel) {
                0 -> {
                    (findViewCached(R.id.ivVipLog) as ImageView).visibility = View.GONE
                }
                1 -> {
                    (findViewCached(R.id.ivVipLog) as ImageView).visibility = View.VISIBLE
                    (findViewCached(R.id.ivVipLog) as ImageView).setImageResource(
                        R.drawable.icon_vip_month
                    )
                }
                2 -> {
                    (findViewCached(R.id.ivVipLog) as ImageView).visibility = View.VISIBLE
                    (findViewCached(R.id.ivVipLog) as ImageView).setImageResource(
                        R.drawable.icon_vip_season
                    )
                }
                3 -> {
                    (findViewCached(R.id.ivVipLog) as ImageView).visibility = View.VISIBLE
                    (findViewCached(R.id.ivVipLog) as ImageView).setImageResource(
                        R.drawable.icon_vip_year
                    )
                }
                4 -> {
                    (findViewCached(R.id.ivVipLog) as ImageView).visibility = View.VISIBLE
                    (findViewCached(R.id.ivVipLog) as ImageView).setImageResource(
                        R.drawable.icon_vip_month
                    )
                }
                else -> {
                    (findViewCached(R.id.ivVipLog) as ImageView).visibility = View.GONE
                }
            }


            // Glide.with(itemView.context) binds the request to that context's lifecycle. A new
            // load into the same ImageView cancels the earlier one, so a recycled row does not end
            // up with a previous sender's frame or medal.
            Glide.with(itemView.context)
                .load(it.familyFrame)
                .into(findViewCached(R.id.ivFamilyFrame) as ImageView)

            Glide.with(itemView.context)
                .load(it.familyMedal)
                .into(findViewCached(R.id.ivFamilyMedal) as ImageView)

        }
    }

    /**
     * Both times are converted to milliseconds: Message.sentTime is used as is, and
     * V2TIMMessage.timestamp is multiplied by 1000, so 120 becomes 120000. Any other object yields
     * 0. With no previous message the label is always shown. When a previous message exists, the
     * label shows only if TimeUtils.isOverInterval reports true for the 180000 ms interval. Any
     * exception hides the label.
     */
    open fun showTime(message: Any, preMessage: Any?) {
        try {
            val t1 = if (message is Message) {
                (message).sentTime
            } else if (message is V2TIMMessage) {
                (message).timestamp * 1000
            } else {
                0L
            }
            preMessage?.let {
                val t2 = if (it is Message) {
                    (it).sentTime
                } else if (it is V2TIMMessage) {
                    (it).timestamp * 1000
                } else {
                    0L
                }
                if (TimeUtils.isOverInterval(t1, t2, SHOW_MESSAGE_TIME_INTERVAL)) {
                    tvTime?.visibility = View.VISIBLE
                    tvTime?.text = TimeUtils.formatTime(t1, AppContextUtil.getContext())
                } else {
                    tvTime?.visibility = View.GONE
                }
            } ?: run {
                tvTime?.visibility = View.VISIBLE
                tvTime?.text = TimeUtils.formatTime(t1, AppContextUtil.getContext())
            }
        } catch (e: Exception) {
            // Formatting or conversion failures are swallowed here, and the row is shown without a
            // time label.
            tvTime?.visibility = View.GONE
        }
    }

    /**
     * Renders content as HTML through HtmlTextUtils. TextImageGetter sizes inline images against a
     * 120 dp value. The text view and its container are shown; the image, gift, red packet and
     * live panels are hidden.
     */
    open fun showTextMessage(content: String) {
        tvMessage?.visibility = View.VISIBLE
        ivImage?.visibility = View.GONE
        rlGiftMessage?.visibility = View.GONE
        ivGift?.visibility = View.GONE
        val spanned = HtmlTextUtils.getSpannable(containerView.context, content,
                TextImageGetter(tvMessage, AppContextUtil.dp2px(120)),null)
        tvMessage?.apply {
            text = spanned
        }
        llTextPicGIf?.visibility = View.VISIBLE
        rlRedPackageMessage?.visibility = View.GONE
        val rlOpenLiveMessage = findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout
        rlOpenLiveMessage.visibility = View.GONE
    }

    /**
     * With null or empty jumps the text is only emoji-parsed, with no HTML. Otherwise
     * RoomMessageSpans builds clickable parts coloured rong_verify and the result is emoji-parsed
     * too. This overload never goes through HtmlTextUtils.
     */
    open fun showTextMessage(content: String, jumps: List<MessageJumpInfo>?) {
        tvMessage?.visibility = View.VISIBLE
        ivImage?.visibility = View.GONE
        rlGiftMessage?.visibility = View.GONE
        ivGift?.visibility = View.GONE

        if (jumps.isNullOrEmpty()) {
            tvMessage?.text = EmojiParser.parse(content)
        } else {

            val htmlText = RoomMessageSpans.MessageSpanBuilder.build(
                content,
                jumps,
                tvMessage,
                AppContextUtil.getColor(R.color.rong_verify),
                true,
                object : PartClickListener {
                    // A tapped part is published on EventBus2 as a ClickMessage with the part's
                    // jump type and parameter and two empty strings. onMsgClickListener is not
                    // called.
                    override fun onClick(jumpInfo: MessageJumpInfo) {
                        val eventBus2 = ClickMessage(jumpInfo.jumpType, jumpInfo.jumpParam, "", "")
                        EventBus2.getInstance().post(eventBus2)
                    }
                }
            )
             tvMessage?.text = EmojiParser.parse(htmlText)
        }


        llTextPicGIf?.visibility = View.VISIBLE
        rlRedPackageMessage?.visibility = View.GONE
        val rlOpenLiveMessage = findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout
        rlOpenLiveMessage.visibility = View.GONE
    }

    /**
     * Uses the local URI first and falls back to the remote one. Either way the view is made a 150
     * dp square: width copies height, and 0 is used when there are no layout params. With neither
     * URI the image view is hidden, but the text/picture container stays visible.
     */
    open fun showImageMessage(imageMessage: ImageMessage) {
        rlGiftMessage?.visibility = View.GONE
        tvMessage?.visibility = View.GONE
        ivGift?.visibility = View.GONE
        val imageUri = imageMessage.localUri?.toString()
        val remoteUri = imageMessage.remoteUri?.toString()
        if (imageUri != null) {
            ivImage?.layoutParams?.height = AppContextUtil.dp2px(150)
            ivImage?.layoutParams?.width = ivImage?.layoutParams?.height ?: 0
            ivImage?.visibility = View.VISIBLE
            // Skips reloading when the tag already equals the local URI. The tag is written only
            // by the String overload below, so this skip applies only after that overload loaded
            // the same string.
            if (ivImage?.tag != imageUri) {
                val options = ZenlemexImageLoader.getInstance().request()
                    .url(imageUri)
                    .error(R.drawable.img_loading_lose)
                    .placeholder(R.drawable.img_loading_lose)
                options.into(containerView.context, ivImage)
            }
        } else if (remoteUri != null) {
            ivImage?.layoutParams?.height = AppContextUtil.dp2px(150)
            ivImage?.layoutParams?.width = ivImage?.layoutParams?.height ?: 0
            ivImage?.visibility = View.VISIBLE
            // The remote branch has no tag check and requests the image on every bind.
            val options = ZenlemexImageLoader.getInstance().request()
                .url(remoteUri)
                .error(R.drawable.img_loading_lose)
                .placeholder(R.drawable.img_loading_lose)
            options.into(containerView.context, ivImage)
        } else {
            ivImage?.visibility = View.GONE
        }
        llTextPicGIf?.visibility = View.VISIBLE
        rlRedPackageMessage?.visibility = View.GONE
        val rlOpenLiveMessage = findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout
        rlOpenLiveMessage.visibility = View.GONE
    }

    /**
     * A height of 0 means the 150 dp default. showGifGameMessage passes 43 dp, for example. The
     * width always copies the height, so the image is square.
     */
    open fun showImageMessage(imageUrl: String?, height: Int = 0) {
        rlGiftMessage?.visibility = View.GONE
        tvMessage?.visibility = View.GONE
        ivGift?.visibility = View.GONE
        if (TextUtils.isEmpty(imageUrl)) {
            ivImage?.visibility = View.GONE
        } else {
            // These lines dereference layoutParams directly, so the view must already have layout
            // params from the inflated layout.
            ivImage.layoutParams.height = if (height == 0) AppContextUtil.dp2px(150) else height
            ivImage.layoutParams.width = ivImage.layoutParams.height

            ivImage?.visibility = View.VISIBLE
            LogUtils.d("hhhh", "start load tag: ${ivImage?.tag?.toString()}")
            ivImage?.apply {
                // The tag is reset and the fallback drawable shown before the request. That way a
                // stale URL tag from an earlier bind cannot match while this load is pending.
                tag = "noimage"
                setImageResource(R.drawable.img_loading_lose)
            }

            Glide.with(containerView.context)
                .load(imageUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.img_loading_lose))
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogUtils.d("hhhh", "load image fail tag: ${ivImage?.tag?.toString()}")
                        // The tag is rewritten only when it is not already "noimage". Returning
                        // false lets Glide apply its own failure handling to the target.
                        if(!"noimage".equals(ivImage?.tag?.toString())) {
                            ivImage?.apply {
                                tag = "noimage"
                                setImageResource(R.drawable.img_loading_lose)

                            }
                        }
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The tag records the URL that actually loaded. Returning false lets Glide
                        // still set the drawable on ivImage.
                        ivImage?.tag = imageUrl
                        return false
                    }
                })
                .into(ivImage)
        }
        llTextPicGIf?.visibility = View.VISIBLE
        rlRedPackageMessage?.visibility = View.GONE
        val rlOpenLiveMessage = findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout
        rlOpenLiveMessage.visibility = View.GONE
    }

    /**
     * Game state is stored on the V2TIMMessage's localCustomInt. State 2 swaps in the 43 dp result
     * image from gifGame.url. Otherwise msgInfo.imageUri plays as a GIF once. On ready, state 1 is
     * stored and reported, the summed frame delay is computed, and a delayed callback stores and
     * reports state 2. For a Rong Message, data is null: the GIF still plays, but no state is
     * stored or reported.
     */
    open fun showGifGameMessage(extra: RoomCustomExtra) {
        val data = currentMsg as? V2TIMMessage
        // 1开始播放 2播放完一次
        if (data?.localCustomInt == 2) {
            showImageMessage(extra.gifGame.url,AppContextUtil.dp2px(43))
            return
        }
        rlGiftMessage?.visibility = View.GONE
        tvMessage?.visibility = View.GONE
        ivGift?.visibility = View.GONE
        if (TextUtils.isEmpty(extra.msgInfo.imageUri)) {
            ivImage?.visibility = View.GONE
        } else {
            ivImage.layoutParams.height = AppContextUtil.dp2px(43)
            ivImage.layoutParams.width = ivImage.layoutParams.height
            ivImage?.visibility = View.VISIBLE
            // skipMemoryCache(true) makes each bind decode a new GifDrawable rather than take one
            // held in Glide's memory cache.
            Glide.with(containerView.context)
                .asGif()
                .apply(
                    RequestOptions()
                        .skipMemoryCache(true)
                        .error(R.drawable.img_loading_lose)
                )
                .load(extra.msgInfo.imageUri)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        try {
                            //反射获取各帧耗时之和 只播放1次
                            data?.localCustomInt = 1
                            if (data != null) {
                                onMsgListener.onGameGifState(data, 1)
                            }
                            // The frame delays are reached through Glide's internal fields by
                            // reflection: GifDrawable.state to GifState.frameLoader to
                            // GifFrameLoader.gifDecoder, then GifDecoder.getDelay(index). Any
                            // failure here jumps to the catch block. In that case the loop count
                            // is not set and the state stays at 1.
                            val stateField = GifDrawable::class.java.getDeclaredField("state")
                            stateField.isAccessible = true
                            val gifStateClass =
                                Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$GifState")
                            val frameLoaderField = gifStateClass.getDeclaredField("frameLoader")
                            frameLoaderField.isAccessible = true
                            val gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                            val gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder")
                            gifDecoderField.isAccessible = true
                            val gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder")
                            val gifdecoder = gifDecoderField[frameLoaderField[stateField[resource]]]
                            val getDelay = gifDecoderClass.getDeclaredMethod("getDelay", Int::class.javaPrimitiveType)
                            getDelay.isAccessible = true
                            resource.setLoopCount(1)
                            var duartionSum: Long = 0
                            // The loop adds delays for indices 0 to frameCount-2. For example, 4
                            // frames of 100 ms each run k = 0, 1, 2 and give 300 ms.
                            for (k in 0 until resource.frameCount - 1) {
                                duartionSum += (getDelay.invoke(gifdecoder, k) as Int).toLong()
                            }
                            // The callback is posted on ivImage and captures this bind's message.
                            // It therefore updates that message's state even if the holder has
                            // since been rebound to another one.
                            ivImage?.postDelayed({
                                data?.localCustomInt = 2
                                if (data != null) {
                                    onMsgListener.onGameGifState(data, 2)
                                }
                                LogUtils.d(
                                    "TelephoneUtil",
                                    "Gif游戏播放完一次了${extra.msgInfo.imageUri} 结果 ${extra.gifGame.url}",
                                    true
                                )
                            }, duartionSum)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return false
                    }
                }).into(ivImage)
        }

        llTextPicGIf?.visibility = View.VISIBLE
        rlRedPackageMessage?.visibility = View.GONE
        val rlOpenLiveMessage = findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout
        rlOpenLiveMessage.visibility = View.GONE
    }

    /**
     * A null or incomplete receiver renders "送给 所有人(共N人)" with N from giftSendNum and the square
     * gift icon. Otherwise it shows the receiver's nickname and avatar. giftShowType 2 shows the
     * lucky box label and prefixes the formatted send_lucky_box_gift string. For example, giftName
     * "Rose", giftNum 3 and type 1 give "Rose x3". ivGift visibility is left to the caller.
     */
    open fun showGiftMessage(info: RoomGiftInfo, user: SimpleUserInfo?) {
        rlGiftMessage?.visibility = View.VISIBLE
        tvMessage?.visibility = View.GONE
        ivImage?.visibility = View.GONE
        if (user == null || user.isIncomplete()) {
            tvGiftUserName?.text =
                "送给 " + "所有人(共" + info.giftSendNum + "人)"
            ivGiftReceiver?.setImageResource(R.drawable.icon_talk_square_gift)
        } else {
            tvGiftUserName?.text = "送给 " + user.nickname
            val options = ZenlemexImageLoader.getInstance().request()
                .url(user.headPic)
                .error(R.drawable.icon_loading_mini)
            options.into(containerView.context, ivGiftReceiver)
        }
        (findViewCached(R.id.tvLuckyBox) as TextView).visibility =
            if (info.giftShowType == 2) View.VISIBLE else View.GONE
        val giftSendType = if (info.giftShowType == 2)
            AppContextUtil.formatString(
                R.string.send_lucky_box_gift,
                ""
            )
        else ""
        tvGiftCount?.text = giftSendType + info.giftName + " x" + info.giftNum
        llTextPicGIf?.visibility = View.VISIBLE
        rlRedPackageMessage?.visibility = View.GONE
        val rlOpenLiveMessage = findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout
        rlOpenLiveMessage.visibility = View.GONE
    }

    /**
     * Stores the packet for the panel's click handler, then hides the text/picture container and
     * shows only the red packet panel with the packet title.
     */
    open fun showRedPackageMessage(redPackageData: RedPackageInfo) {
        redPackageDataInfo = redPackageData
        tvMessage?.visibility = View.GONE
        ivImage?.visibility = View.GONE
        rlGiftMessage?.visibility = View.GONE
        ivGift?.visibility = View.GONE
        (findViewCached(R.id.tvTitle) as TextView).text = redPackageData.title
        (findViewCached(R.id.tvTitle) as TextView).text = redPackageData.title

        llTextPicGIf?.visibility = View.GONE
        rlRedPackageMessage?.visibility = View.VISIBLE
        val rlOpenLiveMessage = findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout
        rlOpenLiveMessage.visibility = View.GONE
    }

    /**
     * 显示自定义消息
     */
    open fun showCustomerMessage(content: String?, extra: RoomCustomExtra?) {
        // The text view is made visible first. Whichever show method runs next may hide it again.
        tvMessage?.visibility = View.VISIBLE
        extra?.let {
            val msgInfo = extra.msgInfo
            val redPackageData = extra.redPackage
            val liveShare = extra.liveShare
            val gifGame = extra.gifGame
            msgInfo?.let {
                if (it.type == 2) {
                    ivTagTop?.visibility = View.VISIBLE
                }

                when (it.type) {
                    1, 2 -> {
                        if (it.imageUri.isNullOrEmpty() && redPackageData == null && liveShare == null) {
                            showTextMessage(it.content, it.jumps)
                        } else {
                            //红包
                            if (redPackageData != null) {
                                showRedPackageMessage(redPackageData)
                            } else if (liveShare != null) {
                                //开播信息
                                showOpenLiveMessage(liveShare)
                                LogUtils.info("RoomMessageHolderBase","----------开播消息------------")
                            }else if(gifGame != null){
                                showGifGameMessage(extra)
                            } else {
                                //图片
                                showImageMessage(it.imageUri)
                            }
                        }
                    }
                    3 -> {
                        val gift = extra.gift
                        gift?.let { giftInfo ->
                            ivGift?.visibility = View.VISIBLE
                            // Clearing the drawable first keeps a recycled row from showing the
                            // previous gift while the preview loads.
                            ivGift?.setImageDrawable(null)
                            if (containerView.context != null) {
                                if (!TextUtils.isEmpty(giftInfo.giftImagePreview)) {

                                    ImageLoader.getInstance().loadDrawable(containerView.context, giftInfo.giftImagePreview, object : ImageLoadCallback {
                                        override fun onResourceReady(resource: Drawable) {
                                            // The loaded preview is applied only while ivGift has
                                            // no tag. The other callbacks of this loader are
                                            // empty.
                                            if (ivGift.tag == null) {
                                                ivGift.setImageDrawable(resource)
                                            }
                                        }

                                        override fun onLoadCleared(drawable: Drawable?) {
                                        }

                                        override fun onLoadStarted(drawable: Drawable?) {
                                        }

                                        override fun onLoadFailed(e: java.lang.Exception?, drawable: Drawable?) {
                                        }
                                    })
                                } else {
                                    ivGift?.visibility = View.GONE
                                }

                            } else {
                                ivGift?.visibility = View.GONE
                            }
                            // The gift panel is filled after the icon request starts, and giftUser
                            // may be null, which means the gift went to everyone.
                            showGiftMessage(giftInfo, extra.giftUser)
                        } ?: run {
                            // With no gift data only the gift icon is hidden. The other panels
                            // keep their current visibility.
                            ivGift?.visibility = View.GONE
                        }
                    }
                    else -> {
                        showTextMessage(it.content)
                    }
                }
            }
                ?: run {
                    if (!TextUtils.isEmpty(content)) {
                        showTextMessage(content ?: "")
                    }
                }
        } ?: run {
            showTextMessage(content ?: "")
        }
    }

    /**
     * Status 1 and status 2 pick different title strings; any other status leaves the title
     * unchanged. The method then stores the share for the panel's tap and shows only the open-live
     * panel.
     */
    private fun showOpenLiveMessage(liveShare: FamilyLiveShare) {
        if (liveShare.status == 1) {
            (findViewCached(R.id.tvOpenLiveTitle) as TextView).setText(AppContextUtil.getString(R.string.zb_open_live_preview_content))
        } else if (liveShare.status == 2) {
            (findViewCached(R.id.tvOpenLiveTitle) as TextView).setText(AppContextUtil.getString(R.string.user_open_live_preview_content))
        }
        liveShareDataInfo = liveShare
        tvMessage?.visibility = View.GONE
        ivImage?.visibility = View.GONE
        rlGiftMessage?.visibility = View.GONE
        ivGift?.visibility = View.GONE
        llTextPicGIf?.visibility = View.GONE
        rlRedPackageMessage?.visibility = View.GONE
        val rlOpenLiveMessage = findViewCached(R.id.rlOpenLiveMessage) as RelativeLayout
        rlOpenLiveMessage.visibility = View.VISIBLE
    }

    /**
     * Returns the cached view or finds it and caches the result. The return type is nullable, and
     * callers cast with "as", so an id missing from the layout throws in the caller.
     */
    open fun findViewCached(viewId: Int): View? {
        return viewCache[viewId] ?: containerView.findViewById<View>(viewId).also { viewCache[viewId] = it }
    }

    /**
     * Empties the map, so the next findViewCached call looks every id up again in containerView.
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        /**
         * The minimum gap, in milliseconds, between two messages for the time label to appear: 3 ×
         * 60 × 1000 = 180000, three minutes.
         */
        const val SHOW_MESSAGE_TIME_INTERVAL = 3 * 60 * 1000
    }

    /**
     * Tap callbacks fired from the listeners registered in init. The holder accepts a null
     * implementation, in which case taps are ignored.
     */
    interface OnMsgClickListener {
        /**
         * 长按消息列表item事件
         * @param anchor view
         * @param items 项
         * @param hasCopyMenu 显示菜单
         * @param msg 消息体
         * @param text 消息文本
         */
        fun onLongClick(anchor: View?, items: List<String?>?, hasCopyMenu: Boolean, msg: Message?, text: String?)

        /**
         * 点击红包
         * @param message 消息体
         * @param redPackage 红包数据
         * @param currentUser 当前发信者的信息
         */
        fun onRedPackageClick(message: Any?, redPackage: RedPackageInfo, currentUser: SimpleUserInfo?)

        /**
         * 点击头像
         * @param uid 发信者的uid
         */
        fun onAvatarClick(uid: String?, userName: String?, userAvatar: String?)

        /**
         * 点击开播消息
         * @param redPackage 开播数据
         */
         fun onOpenLiveClick(redPackage: FamilyLiveShare?)
    }

    /**
     * Required and non-null: showGifGameMessage reports game GIF progress here for V2TIMMessage
     * rows.
     */
    interface OnMsgListener {
        /**
         * gifState is 1 when the GIF starts playing and 2 once the summed frame delay has elapsed.
         * The same values are written to the message's localCustomInt.
         */
        fun onGameGifState(v2TIMMessage: V2TIMMessage, gifState: Int)
    }
}
