/*
 * Renders a chat-room message sent by the current user, accepting either a Rong `Message` or a
 * Tencent `V2TIMMessage`. `bind` pulls out the message content and group id and stops if either is
 * missing. Otherwise it hands the common rendering to the base class, then sets the send-status
 * indicators and styles the bubble: a live-share background, a plain default background, or a
 * downloaded bubble image chosen from `MsgBubbleCache` by `mbId`. `showUserInfo` swaps in the
 * local account's profile before delegating. The error icon and progress bar are looked up once in
 * `init`, and a click on the error icon reports the message bound at that moment.
 */
package com.gj.rong.room.itembinder

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.gj.basemodule.cache.AccountManager
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.image.SimpleImageTarget
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.R
import com.gj.rong.constant.MsgBubbleCache
import com.gj.rong.conversations.MessageConverter
import com.gj.rong.extension.localExtra
import com.gj.rong.room.RoomMsgManager
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.SimpleUserInfo
import com.tencent.imsdk.v2.V2TIMMessage
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.AppContextUtil

/**
 * View holder for messages shown on the sender's side; `errorIconClickListener` may be null, in
 * which case error-icon clicks do nothing.
 */
class RoomMeMsgHolder(
    view: View, private val errorIconClickListener: OnErrorIconClickListener?,
    override val onMsgClickListener: RoomMessageHolderBase.OnMsgClickListener?, override val onMsgListener: RoomMessageHolderBase.OnMsgListener, roomType: Int) : RoomMessageHolderBase(view, onMsgClickListener, onMsgListener, roomType) {

    /**
     * Shown only for a failed send: Rong `FAILED`, or V2 local status 3.
     */
    private val ivError: ImageView

    /**
     * Shown only while a send is in progress: Rong `SENDING`, or V2 local status 1.
     */
    private val progressBar: ProgressBar

    /**
     * Works in three stages: extract content and group id, set the status indicators for the
     * message's SDK type, then style the bubble from the content type and the sender's
     * `vipLevel`/`mbId`.
     */
    override fun bind(message: Any, preMessage: Any?, linkAble: Boolean, mActivity: Activity) {
        var content: MessageContent? = null

        var groupID: String? = null
        // Set from the type alone, so a V2TIM message without a custom element still counts as
        // V2TIM here; its content stays null, though, and the guard below returns.
        val isV2TIM = message is V2TIMMessage
        if ((message is V2TIMMessage) && message.customElem != null) {
            content = MessageConverter.toMessageContent(message)
            groupID = message.groupID
        } else if (message is Message) {
            content = message.content
            groupID = message.targetId
        }
        // Returns before `super.bind` and before any view change when there is no group id or no
        // content.
        if (TextUtils.isEmpty(groupID) || content == null) {
            return
        }
        super.bind(message, preMessage, linkAble, mActivity)
        val isMessage = message is Message

        // Maps the Rong send status onto the two indicators; a null status hides both.
        if (isMessage) {
            val imMessage = message as Message
            if (imMessage.sentStatus != null) {
                // The `!!` cannot throw because the null case is handled by the outer check.
                when (imMessage.sentStatus!!) {
                    Message.SentStatus.SENDING -> {
                        ivError.visibility = View.GONE
                        progressBar.visibility = View.VISIBLE
                    }

                    Message.SentStatus.SENT -> {
                        ivError.visibility = View.GONE
                        progressBar.visibility = View.GONE
                    }

                    Message.SentStatus.FAILED -> {
                        LogUtils.error("RoomMeMsgHolder", "当前消息msg:$content 的 发送状态：" + imMessage.sentStatus, true)
                        ivError.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                    }

                    else -> {
                        progressBar.visibility = View.GONE
                        ivError.visibility = View.GONE
                    }
                }
            } else {
                progressBar.visibility = View.GONE
                ivError.visibility = View.GONE
            }
        }
        // The V2 status comes from `localExtra`; a null `localExtra` or any code other than 1, 2
        // or 3 falls to `else` and hides both indicators.
        if (isV2TIM) {
            val v2Message = message as V2TIMMessage
            when (v2Message.localExtra?.status) {
                3 -> {
                    LogUtils.error("RoomMeMsgHolder", "当前消息msg:$content 的 发送状态：" + v2Message.localExtra?.status, true)
                    ivError.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                }

                2 -> {
                    ivError.visibility = View.GONE
                    progressBar.visibility = View.GONE
                }

                1 -> {
                    ivError.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                }

                else -> {
                    progressBar.visibility = View.GONE
                    ivError.visibility = View.GONE
                }
            }
        }


        // Only custom room messages carry sender info, so only they can get a bubble skin; every
        // other content type takes the plain style in the final `else`.
        if (content is RoomCustomerMessage) {
            val customMessage = content as RoomCustomerMessage
            val extraUser = customMessage.getExtra()?.userInfo
            // Defaults to 0 when the extra or its user info is missing, which forces the plain
            // style below; `mbId` gets the same fallback.
            val vipLevel = if (extraUser != null) extraUser.vipLevel else 0
            val extraUserBean = customMessage.getExtra()?.userInfo
            val mbId = if (extraUserBean != null) extraUserBean.mbId else 0
            // The two live-share types differ only in background and width (222dp for type 1,
            // 207dp for type 2), and they are checked before the VIP bubble logic.
            if (customMessage.getExtra()?.liveShare?.type == 1) {
                containerView.findViewById<RelativeLayout>(R.id.rlOpenLiveMessage)
                    .setBackgroundResource(R.drawable.bg_family_send_live_zb_me)
                val params = containerView.findViewById<RelativeLayout>(R.id.rlOpenLiveMessage).layoutParams as RelativeLayout.LayoutParams
                params.width = AppContextUtil.dp2px(222)
                containerView.findViewById<RelativeLayout>(R.id.rlOpenLiveMessage).layoutParams = params
            } else if (customMessage.getExtra()?.liveShare?.type == 2) {
                containerView.findViewById<RelativeLayout>(R.id.rlOpenLiveMessage)
                    .setBackgroundResource(R.drawable.bg_family_send_live_yh_me)
                val params = containerView.findViewById<RelativeLayout>(R.id.rlOpenLiveMessage).layoutParams as RelativeLayout.LayoutParams
                params.width = AppContextUtil.dp2px(207)
                containerView.findViewById<RelativeLayout>(R.id.rlOpenLiveMessage).layoutParams = params
            } else if (customMessage.isRedPackageMsg || customMessage.isImgMsg || customMessage.isOpenLiveMsg || vipLevel == 0 || mbId == 0) {
                containerView.findViewById<TextView>(R.id.tvContent).setTextColor(AppContextUtil.getColor(R.color.rong_text_color_333333))
                initSpecialMarginOrPadding()
                // The background is transparent when the message has an image URL, and
                // `bg_talk_me` otherwise.
                containerView.findViewById<LinearLayout>(R.id.llTextPicGIf)
                    .setBackgroundDrawable(getMessageBackgroundDrawable(!customMessage.getExtra()?.messageInfo?.imageUrl.isNullOrEmpty()))
                containerView.findViewById<TextView>(R.id.tvGiftUserName).setTextColor(AppContextUtil.getColor(R.color.rong_text_color_333333))
                containerView.findViewById<TextView>(R.id.tvLuckyBox).setTextColor(AppContextUtil.getColor(R.color.a_text_color_666666))
                containerView.findViewById<TextView>(R.id.tvGiftNameCount).setTextColor(Color.parseColor("#7166f9"))
            } else {
                // The cache is indexed from zero while `mbId` starts at 1, so `mbId` 1 reads entry
                // 0. If the cache returns null, the bubble keeps its previous styling.
                val bubble = MsgBubbleCache.getBubble(mbId - 1)
                if (bubble != null) {
                    // The image loads asynchronously and an empty path is passed when `rightImg9`
                    // is null. The margins and background are applied only when the result arrives
                    // as a `BitmapDrawable`, so until then the text colours below are already set
                    // but the old background remains.
                    ImageLoader.getInstance().loadDrawable(
                       mActivity, if (null != bubble.rightImg9) bubble.rightImg9 else "",
                        Int.MIN_VALUE, Int.MIN_VALUE,
                        object : SimpleImageTarget() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            override fun onResourceReady(resource: Drawable) { //TODO 这里用的是 LinearLayout 的drawable
                                if (resource is BitmapDrawable) {
                                    val def9Patch = resource.bitmap
                                    initNormalMarginOrPadding()
                                    containerView.findViewById<LinearLayout>(R.id.llTextPicGIf)
                                            .setBackgroundDrawable(BitmapDrawable(AppContextUtil.getResources(), def9Patch))
                                }
                            }
                        })
                    // All four labels take the bubble's colour string; `Color.parseColor` throws
                    // `IllegalArgumentException` if that string is not a valid colour.
                    containerView.findViewById<TextView>(R.id.tvContent).setTextColor(Color.parseColor(bubble.color))
                    containerView.findViewById<TextView>(R.id.tvGiftUserName).setTextColor(Color.parseColor(bubble.color))
                    containerView.findViewById<TextView>(R.id.tvLuckyBox).setTextColor(Color.parseColor(bubble.color))
                    containerView.findViewById<TextView>(R.id.tvGiftNameCount).setTextColor(Color.parseColor(bubble.color))
                }
            }
        } else {
            // Non-custom content uses the fixed default colours. An `ImageMessage` gets a
            // transparent background, and all other types get the talk bubble.
            containerView.findViewById<TextView>(R.id.tvGiftUserName).setTextColor(AppContextUtil.getColor(R.color.rong_text_color_333333))
            containerView.findViewById<TextView>(R.id.tvLuckyBox).setTextColor(AppContextUtil.getColor(R.color.a_text_color_666666))
            containerView.findViewById<TextView>(R.id.tvGiftNameCount).setTextColor(Color.parseColor("#7166f9"))
            containerView.findViewById<TextView>(R.id.tvContent).setTextColor(AppContextUtil.getColor(R.color.rong_text_color_333333))
            initSpecialMarginOrPadding()
            containerView.findViewById<LinearLayout>(R.id.llTextPicGIf)
                .setBackgroundDrawable(getMessageBackgroundDrawable(content is ImageMessage))
        }

        LogUtils.debug("发送消息", "updateMessageSentStatus success:$message")
    }

    /**
     * `ColorDrawable(0)` is fully transparent, so an image message shows no bubble frame behind
     * it.
     */
    protected fun getMessageBackgroundDrawable(isImage: Boolean): Drawable? {
        return if (isImage) {
            ColorDrawable(0)
        } else AppContextUtil.getResources().getDrawable(R.drawable.bg_talk_me)
    }

    /**
     * Layout for the plain style: 5dp top and 7dp right margins, and vertical-only padding of 3dp.
     * The params are freshly built and replace the old ones, so the LEFT_OF and BELOW rules must
     * be added again each time.
     */
    private fun initSpecialMarginOrPadding() {
        var layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, AppContextUtil.dp2px(5), AppContextUtil.dp2px(7), 0)

        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rlAvatar)
        layoutParams.addRule(RelativeLayout.BELOW, R.id.llUserInfo)
        containerView.findViewById<RelativeLayout>(R.id.group_content).layoutParams = layoutParams
        containerView.findViewById<LinearLayout>(R.id.llTextPicGIf)
            .setPadding(0, AppContextUtil.dp2px(3), 0, AppContextUtil.dp2px(3))
    }

    /**
     * Layout for a loaded bubble image: tighter margins (3dp top, 4dp right) plus 5dp horizontal
     * padding, so the text sits inside the image's edges.
     */
    private fun initNormalMarginOrPadding() {
        var layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, AppContextUtil.dp2px(3), AppContextUtil.dp2px(4), 0)

        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rlAvatar)
        layoutParams.addRule(RelativeLayout.BELOW, R.id.llUserInfo)
        containerView.findViewById<RelativeLayout>(R.id.group_content).layoutParams = layoutParams
        containerView.findViewById<LinearLayout>(R.id.llTextPicGIf)
            .setPadding(AppContextUtil.dp2px(5), AppContextUtil.dp2px(3), AppContextUtil.dp2px(5), AppContextUtil.dp2px(3))
    }

    /**
     * Builds a fallback profile from the locally stored account. `identity`, `vipLevel` and `mbId`
     * come from the passed user when present, and otherwise from `RoomMsgManager`.
     */
    override fun showUserInfo(simpleUserInfo: SimpleUserInfo?, roomId: String) {
        var user = simpleUserInfo
        val userTemp = SimpleUserInfo()
        userTemp.age = UserInfoConfig.getInstance().age
        userTemp.headPic = UserInfoConfig.getInstance().headPic
        userTemp.owner = RoomMsgManager.instance.isAdministrator(roomId)
        userTemp.identity = if (user != null) user.identity else RoomMsgManager.instance.getIdentity()
        userTemp.nickname = UserInfoConfig.getInstance().nickname
        userTemp.sex = UserInfoConfig.getInstance().sex
        userTemp.userId = UserInfoConfig.getInstance().id
        userTemp.vipLevel = if (user != null) user.vipLevel else RoomMsgManager.instance.getVipLevel()
        userTemp.mbId = if (user != null) user.mbId else RoomMsgManager.instance.getMbId()
        // For a V2TIM message, the user info stored in the message's local extra takes priority.
        // For any other message the fallback is always used, so there the passed user only
        // supplies the three fields above.
        if (currentMsg is V2TIMMessage) {
            user = (currentMsg as V2TIMMessage).localExtra?.extra?.userInfo
        } else {
            user = userTemp
        }
        // Covers a V2TIM message whose local extra has no user info.
        if (user == null) {
            user = userTemp
        }
        super.showUserInfo(user, roomId)
    }

    /**
     * After the base rendering, picks the "received" or "sent" red-package artwork depending on
     * whether `AccountManager` records this package id, given as a string, as already received.
     */
    override fun showRedPackageMessage(redPackageData: RedPackageInfo) {
        super.showRedPackageMessage(redPackageData)
        if (AccountManager.getInstance().hasReceivedRedPackage(redPackageData.id.toString())) {
            containerView.findViewById<RelativeLayout>(R.id.rlRedPackageMessage).setBackgroundResource(R.drawable.bg_family_get_redpacket_me)
            containerView.findViewById<ImageView>(R.id.ivRedPackage).setImageResource(R.drawable.icon_family_get_redpacket)
        } else {
            containerView.findViewById<RelativeLayout>(R.id.rlRedPackageMessage).setBackgroundResource(R.drawable.bg_family_send_redpacket_me)
            containerView.findViewById<ImageView>(R.id.ivRedPackage).setImageResource(R.drawable.icon_family_send_redpacket)
        }
    }

    /**
     * Implemented by the host to react to a tap on the failed-send icon; it receives the message
     * currently bound to this holder.
     */
    interface OnErrorIconClickListener {
        fun onErrorIconClick(message: Any?)
    }

    init {
        // The lambda reads `currentMsg` at click time rather than at construction, so after the
        // holder is recycled a click reports the newly bound message.
        containerView.findViewById<ImageView>(R.id.ivError).setOnClickListener { v -> errorIconClickListener?.onErrorIconClick(currentMsg) }
        // The non-null `val` fields are declared without initialisers, so they must be assigned
        // here before any `bind` call reads them.
        ivError = containerView.findViewById<ImageView>(R.id.ivError)
        progressBar = containerView.findViewById<ProgressBar>(R.id.progressbar)
    }
}
