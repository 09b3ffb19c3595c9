package com.gj.rong.conversations.itembinder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.UserInfoUtil
import com.gj.rong.R
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.TimMessageConverter
import com.gj.rong.convertor.MessageSummaryConverter
import com.gj.rong.room.RoomMsgManager
import com.gj.rong.room.message.RoomCustomerAtMessage
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.model.RoomOnlineData
import com.gj.rong.utils.HtmlTextUtils
import com.gj.rong.utils.TimeUtils
import com.tencent.imsdk.v2.V2TIMMessage
import io.rong.imlib.model.Conversation
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import me.drakeet.multitype.ItemViewBinder

/** The views of one conversation list row (layout item_conversation). */
class ConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatar: ImageView = itemView.findViewById(R.id.iv_conversation_avatar)
    val name: TextView = itemView.findViewById(R.id.tv_conversation_name)
    val content: TextView = itemView.findViewById(R.id.tv_conversation_content)
    val time: TextView = itemView.findViewById(R.id.tv_conversation_time)
    val unread: TextView = itemView.findViewById(R.id.tv_conversation_unread)

    /**
     * A count of 0 or less hides the badge. muted keeps it visible but without a number.
     */
    fun showUnread(count: Int, muted: Boolean = false) {
        unread.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Numbers over 99 are capped: 99 shows "99", 100 shows "99+".
        unread.text = if (muted) "" else if (count > 99) "99+" else count.toString()
    }

    fun showAvatar(url: String?) {
        if (url.isNullOrEmpty()) {
            // With no url the default head is set directly, and no Glide request is made.
            avatar.setImageResource(R.drawable.bg_head_default)
        } else {
            // The default head shows while loading and on failure; Glide.with(view) ties the
            // request to the view's lifecycle.
            Glide.with(avatar).load(url).placeholder(R.drawable.bg_head_default).error(R.drawable.bg_head_default).into(avatar)
        }
    }
}

/**
 * Every binder in this file uses this one row layout and holder.
 */
private fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
    ConversationViewHolder(inflater.inflate(R.layout.item_conversation, parent, false))

/** The row's summary of the latest message: a text as it is, a picture as "[图片]", any other message as the converter sums it up. */
internal fun summary(view: TextView, conversation: Conversation?): CharSequence = when (val latest = conversation?.latestMessage) {
    // No conversation, or no latest message, gives an empty summary.
    null -> ""
    is TextMessage -> latest.content ?: ""
    is ImageMessage -> "[图片]"
    else -> MessageSummaryConverter.buildSummary(view, latest).content
}

/** The family row's summary of the group's latest message; an @-message reads as its text, after a red "[有人@我]" while an @ of the user is unread. */
internal fun summary(message: V2TIMMessage?): CharSequence = when (val content = TimMessageConverter.toMessageContent(message)) {
    is RoomCustomerMessage -> content.getConversationShow(message?.groupID, message?.sender)
    is RoomCustomerAtMessage -> SpannableStringBuilder().apply {
        // The red tag shows only while RoomMsgManager reports an unread @ of the user in that
        // group.
        if (RoomMsgManager.instance.isHaveNoReadAtMsg(message?.groupID)) {
            // SPAN_INCLUSIVE_EXCLUSIVE keeps text appended after the tag from taking its red
            // colour.
            append("[有人@我]", ForegroundColorSpan(Color.parseColor("#FA5644")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The @-message text is read as HTML.
        append(HtmlTextUtils.getSpannable(null, content.content, null, null))
    }
    else -> message?.textElem?.text ?: ""
}

/** The chat square row. */
class ChatSquareConversationItemBinder(private val onClick: (RoomOnlineData.PlazaBean) -> Unit) :
    ItemViewBinder<RoomOnlineData.PlazaBean, ConversationViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflate(inflater, parent)

    override fun onBindViewHolder(holder: ConversationViewHolder, item: RoomOnlineData.PlazaBean) {
        // A missing title falls back to the chat_square string.
        holder.name.text = item.title ?: holder.itemView.context.getString(R.string.chat_square)
        holder.content.text = item.content ?: ""
        // A square row has no time, avatar or unread badge; each is still reset so a recycled
        // holder shows nothing from an earlier row.
        holder.time.text = ""
        holder.showAvatar(null)
        holder.showUnread(0)
        // The listener is set at every bind so it refers to this item and not one the holder
        // showed before.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}

/** The family square row. */
class FamilySquareConversationItemBinder(private val onClick: (RoomOnlineData.FamilyBean) -> Unit) :
    ItemViewBinder<RoomOnlineData.FamilyBean, ConversationViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflate(inflater, parent)

    override fun onBindViewHolder(holder: ConversationViewHolder, item: RoomOnlineData.FamilyBean) {
        // A missing title falls back to the family_square string.
        holder.name.text = item.title ?: holder.itemView.context.getString(R.string.family_square)
        holder.content.text = item.content ?: ""
        holder.time.text = ""
        holder.showAvatar(null)
        holder.showUnread(0)
        holder.itemView.setOnClickListener { onClick(item) }
    }
}

/** A family (Tencent IM group) conversation: a tap enters the room, a long press manages it. */
class FamilyConversationItemBinder(
    private val onClick: (RongModel) -> Unit,
    private val onLongClick: (RongModel) -> Unit
) : ItemViewBinder<RongModel, ConversationViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflate(inflater, parent)

    override fun onBindViewHolder(holder: ConversationViewHolder, item: RongModel) {
        val conversation = item.v2Conversation
        // Uses the group's show name, or the model's conversation id when there is no Tencent IM
        // conversation.
        holder.name.text = conversation?.showName ?: item.conversationId
        holder.content.text = summary(conversation?.lastMessage)
        // There is no time or avatar for a family row; both are reset for recycled holders.
        holder.time.text = ""
        holder.showAvatar(null)
        // hideFamilyNotify 1 mutes the badge: it stays visible, but without the count.
        holder.showUnread(conversation?.unreadCount ?: 0, UserInfoConfig.getInstance().hideFamilyNotify == 1)
        holder.itemView.setOnClickListener { onClick(item) }
        // Returning true consumes the long press, so a click does not also fire.
        holder.itemView.setOnLongClickListener { onLongClick(item); true }
    }
}

/** A private conversation: the peer's name and avatar, the latest message, its time and the unread count. */
class NormalConversationItemBinder(
    private val onClick: (RongModel) -> Unit,
    private val onLongClick: (RongModel) -> Unit
) : ItemViewBinder<RongModel, ConversationViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflate(inflater, parent)

    override fun onBindViewHolder(holder: ConversationViewHolder, item: RongModel) {
        val conversation = item.conversation
        val user = item.userInfo
        // UserInfoUtil chooses the name from the nickname, the remark and the target id.
        holder.name.text = UserInfoUtil.getName(user?.nickname, user?.remark, conversation?.targetId)
        holder.content.text = summary(holder.content, conversation)
        // With no conversation, formatTime gets 0.
        holder.time.text = TimeUtils.formatTime(conversation?.sentTime ?: 0, holder.itemView.context)
        holder.showAvatar(user?.headPic)
        // A do-not-disturb conversation shows its badge without a number.
        holder.showUnread(conversation?.unreadMessageCount ?: 0,
            conversation?.notificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)
        holder.itemView.setOnClickListener { onClick(item) }
        holder.itemView.setOnLongClickListener { onLongClick(item); true }
    }
}

/** Any other RongCloud conversation (official, group): shown by its target. */
class TimConversationItemBinder(
    private val onClick: (RongModel) -> Unit,
    private val onLongClick: (RongModel) -> Unit
) : ItemViewBinder<RongModel, ConversationViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflate(inflater, parent)

    override fun onBindViewHolder(holder: ConversationViewHolder, item: RongModel) {
        val conversation = item.conversation
        // Uses the nickname, then the target id, then an empty name.
        holder.name.text = item.userInfo?.nickname ?: conversation?.targetId ?: ""
        holder.content.text = summary(holder.content, conversation)
        holder.time.text = TimeUtils.formatTime(conversation?.sentTime ?: 0, holder.itemView.context)
        holder.showAvatar(item.userInfo?.headPic)
        // This row's badge is never muted; the notification status is not read here.
        holder.showUnread(conversation?.unreadMessageCount ?: 0)
        holder.itemView.setOnClickListener { onClick(item) }
        holder.itemView.setOnLongClickListener { onLongClick(item); true }
    }
}
