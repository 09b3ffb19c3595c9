/*
 * Renders room notification rows in a RecyclerView list, where each item is either a Tencent
 * V2TIMMessage or a Rong Message. The holder's bind first pulls out the MessageContent, converting
 * Tencent messages through MessageConverter. It then builds the row from the extra's type: a
 * welcome text with clickable spans, plain content, or jump links. Rows with nothing to show are
 * collapsed to zero size. Taps on nicknames and user jump links are posted to EventBus2 as a
 * ClickMessage, while the welcome tap goes to the OnMsgProcessListener given to the constructor.
 */
package com.gj.rong.room.itembinder

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.R
import com.gj.rong.bean.ClickMessage
import com.gj.rong.conversations.MessageConverter
import com.gj.rong.message.MessageJumpInfo
import com.gj.rong.room.span.RoomMessageSpans.MessageSpanBuilder
import com.gj.rong.room.span.PartClickListener
import com.gj.rong.room.message.RoomNotifyExtra
import com.gj.rong.room.message.RoomNotifyMessage
import com.gj.rong.utils.EventBus2
import com.tencent.imsdk.v2.V2TIMMessage

import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

import kotlinx.android.extensions.LayoutContainer

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.AppContextUtil

/**
 * Items are typed Any so that one binder can serve both message SDKs; onClickListener only
 * receives the welcome action, through MemberClickSpan.
 */
class RoomNotifyMessageBinder(val onClickListener: OnMsgProcessListener) : ItemViewBinder<Any, RoomNotifyMessageBinder.RoomNotifyMsgHolder>() {

    private var messages: List<Any>? = null

    /**
     * 设置 View 显示隐藏，同时修改 LayoutParams
     *
     * @param visible 是否显示
     * @param itemView itemView
     */
    fun setVisibility(visible: Boolean, itemView: View) {
        // The cast assumes the row is attached to a RecyclerView. GONE alone does not shrink the
        // row, so width and height are also zeroed for a hidden row and restored to wrap/match
        // when it is shown again.
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        if (visible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
            params.height = 0
            params.width = 0
        }
        // Reassigning the params requests a layout pass, so the size change takes effect.
        itemView.layoutParams = params
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomNotifyMsgHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.rong_item_room_message_notify, parent, false)
        return RoomNotifyMsgHolder(view)
    }

    override fun onBindViewHolder(
        holder: RoomNotifyMsgHolder,
        message: Any
    ) {
        holder.bind(message)
    }

    fun setMessageList(messages: List<Any>?) {
        this.messages = messages
    }

    private fun showJumpMessage(content: String, jumps: List<MessageJumpInfo>, tvContent: TextView) {
        // Builds spans over content for the given jumps; PartJumpListener receives the click on
        // each span.
        val spanText = MessageSpanBuilder.createJumpSpan(content, jumps, tvContent, 0, true, PartJumpListener())
        tvContent.setText(spanText)
    }

    private class PartJumpListener : PartClickListener {
        override fun onClick(jumpInfo: MessageJumpInfo) {
            var clickMessage: ClickMessage? = null
            // Only jumps of type "user" post an event; any other type builds no message, so the
            // tap does nothing.
            if (jumpInfo.type == "user") {
                clickMessage = ClickMessage("user", null, jumpInfo.value, false)
            }
            if (clickMessage != null) {
                EventBus2.getInstance().post(clickMessage)
            }
        }
    }

    inner class UserProfileSpan(private val extra: RoomNotifyExtra) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Opens the profile of the user who joined by posting their uid on the event bus.
            val clickMessage = ClickMessage("user", extra.uid, "", "")
            EventBus2.getInstance().post(clickMessage)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Coloured without an underline, unlike the underlined welcome link in
            // MemberClickSpan.
            ds.color = AppContextUtil.getColor(R.color.rong_verify)
            ds.isUnderlineText = false
        }
    }

    internal inner class MemberClickSpan(
        private val extra: RoomNotifyExtra,
        private val message: Any?
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Ignores rapid repeat taps, so one welcome is not sent twice.
            if (AppContextUtil.isFastDoubleClick()) {
                return
            }
            // The local copy lets the type checks below smart-cast the constructor property.
            val message = message
            if (message is V2TIMMessage) {
                // The Tencent overload of onWelcomeUser takes a list, so the single message is
                // wrapped in a new one.
                val messages: MutableList<V2TIMMessage> = ArrayList()
                messages.clear()
                messages.add(message)
                onClickListener.onWelcomeUser(extra.uid, extra.nickname, messages)
            } else if (message is Message) {
                onClickListener.onWelcomeUser(extra.uid, extra.nickname, message)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = AppContextUtil.getColor(R.color.rong_verify)
            ds.isUnderlineText = true
        }
    }

    inner class RoomNotifyMsgHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), LayoutContainer{

        /**
         * Created lazily on first lookup and kept for the holder's lifetime, so each view is found
         * only once per recycled holder.
         */
        private var viewCache: HashMap<Int, View?>? = null

        fun bind(message: Any) {
            var messageContent: MessageContent? = null
            // A Tencent message without a custom element leaves messageContent null, so bind
            // returns without changing the row's visibility or text.
            if (message is V2TIMMessage) {
                if (message.customElem != null) {
                    messageContent = MessageConverter.toMessageContent(message)
                }
            } else if (message is Message) {
                messageContent = message.content
            }
            if (messageContent == null) {
                return
            }
            if (messageContent is RoomNotifyMessage) {
                val roomMessage = messageContent
                val extra = roomMessage.extra
                if (extra != null) {
                    setVisibility(true, containerView)
                    // Type 1 is the join welcome. If the nickname is empty, it falls through to
                    // the final else and shows extra.content instead.
                    if (extra.type == 1 && !TextUtils.isEmpty(extra.nickname)) {
                        // When the joining user is the current user, the tappable welcome suffix
                        // is left out.
                        val isSelf: Boolean =
                            extra.uid == UserInfoConfig.getInstance().id
                        var text: String = if (!isSelf) {
                            "欢迎家族新成员${extra.nickname}的加入！点击欢迎"
                        } else {
                            "欢迎家族新成员${extra.nickname}的加入！"
                        }
                        // The prefix before the nickname is 7 characters long, so the nickname
                        // span starts at index 7. For example, a nickname "Ann" is spanned over 7
                        // to 10.
                        val spannableString = SpannableString(text)
                        spannableString.setSpan(
                            UserProfileSpan(extra),
                            7,
                            7 + extra.nickname.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        if (!isSelf) {
                            // The last 4 characters are the welcome suffix, and only they trigger
                            // MemberClickSpan.
                            spannableString.setSpan(
                                MemberClickSpan(extra, message),
                                spannableString.length - 4, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }

                        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
                        val tvContent = getViewById(R.id.tvContent) as TextView?
                        tvContent!!.text = spannableString
                        (tvContent as TextView).movementMethod =
                            LinkMovementMethod.getInstance()
                    } else if (extra.type == 3) {
                        // Type 3 shows extra.content as plain text, with no spans.
                        val tvContent = getViewById(R.id.tvContent) as TextView?
                        tvContent!!.text = extra.content
                    } else if (extra.type == 6) {
                        (getViewById(R.id.tvContent) as TextView?)!!.setOnClickListener(null)
                        // Type 6 clears any click listener on the row text, then shows rpContent
                        // with clickable jump spans from extra.jumps.
                        val text = extra.rpContent
                        val jumpList = extra.jumps
                        val tvContent = getViewById(R.id.tvContent) as TextView
                        showJumpMessage(text, jumpList, tvContent)
                    } else {
                        // Any other type shows extra.content as plain text.
                        val tvContent = getViewById(R.id.tvContent) as TextView?
                        tvContent!!.text = extra.content
                    }
                } else {
                    // Without an extra, the message's own content is shown; if it is empty, the
                    // row is hidden.
                    if (!TextUtils.isEmpty(roomMessage.content)) {
                        setVisibility(true, containerView)
                        (getViewById(R.id.tvContent) as TextView?)!!.text = roomMessage.content
                    } else {
                        setVisibility(false, containerView)
                    }
                }
            } else {
                // Content of any other class is hidden, so it takes no space in the list.
                setVisibility(false, containerView)
            }
        }

        /**
         * Looks the id up in the cache first and searches containerView only on a miss. A null
         * result is stored as well, so a missing view is searched again on every call.
         */
        fun getViewById(id: Int): View? {
            if (viewCache == null) {
                viewCache = HashMap<Int, View?>()
            }
            var view = viewCache!![id]
            if (view == null) {
                view = containerView.findViewById(id)
                viewCache!![id] = view
            }
            return view
        }

        /**
         * Empties the cache, so later lookups search containerView again.
         */
        fun clearViewCache(){
            if (viewCache != null){
                viewCache!!.clear()
            }
        }
    }

    /**
     * 欢迎回调
     */
    interface OnMsgProcessListener {
        /**
         * 发送欢迎的消息
         * @param uid 用户 id
         * @param userName 名称
         * @param message 消息列表
         */
        fun onWelcomeUser(uid: String, userName: String, message: MutableList<V2TIMMessage>)

        /**
         * 发送欢迎的消息
         * @param uid 用户 id
         * @param userName 名称
         * @param message 消息
         */
        fun onWelcomeUser(uid: String, userName: String, message: Message)

        /**
         * 关闭房间
         */
        fun onCloseRoom(roomId: String?)
    }

}
