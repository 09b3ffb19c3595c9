package com.gj.rong.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.ListPopupWindow
import com.gj.rong.room.model.RoomMember
import com.lormedex.calridex.live.model.LiveGift
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.db.model.AtUserMessage
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.R
import com.gj.rong.event.TimMessageEvent
import com.gj.rong.room.at.AtUser
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gj.rong.room.itembinder.RoomMessageHolderBase
import com.gj.rong.room.itembinder.RoomNotifyMessageBinder
import com.gj.rong.room.itembinder.RoomOtherMessageBinder
import com.gj.rong.room.itembinder.SentMessageBinder
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.SimpleUserInfo
import com.zenlemex.chatpay.common.ui.RechargeHelper
import com.google.gson.JsonObject
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import me.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.lormedex.calridex.android.util.RoomNavigator
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.image.CoreImageLoader
import tv.zenlemex.core.util.AppContextUtil

/**
 * A family room's group chat, the shortest host of it: under the group's name, the Tencent IM
 * group's history and the new messages (TimMessageEvent) with their senders' nicknames, sending
 * texts, and red packets sent and opened through RoomViewModel's dialogs (the button, a tap on a
 * packet's row).
 * The rows are the room's item binders (ItemTypeSelector). A tap on a member's avatar puts "@name" in the input; such a text goes out through
 * RoomViewModel as an @-message naming the member.
 * Through RoomViewModel too: the gift panel (the members from loadMembers as receivers, the room
 * gift list, the balance; a tap on a gift sends it to the chosen member; too few coins show the
 * recharge dialog), the dice game GIF, the popular GIFs in a strip, a picked image, the welcome link of a join notice and the copy menu of a long press.
 * The messages the model inserts (gifts, games, images, @-texts, welcomes) join the rows; the
 * server hands them on to the group. An @-message naming the user shows the "@ me" hint.
 */
class RoomChatActivity : BaseMFragmentActivity() {

    companion object {
        const val EXTRA_ROOM_ID = "roomId"
        private const val HISTORY_COUNT = 50

        @JvmStatic
        fun start(context: Context, rid: String?) {
            val intent = Intent(context, RoomChatActivity::class.java).putExtra(EXTRA_ROOM_ID, rid)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** Opens the family room of the conversation (rid is the conversation's id). */
        @JvmStatic
        fun start(context: Context, rid: String?, roomData: com.gj.rong.room.model.SimpleRoomData?) {
            // The room data is handed to RoomMsgManager before the activity starts.
            roomData?.let { RoomMsgManager.instance.setRoomData(it) }
            start(context, rid)
        }

        /** Opens the chat square's one room (fromPlaza). */
        @JvmStatic
        fun start(context: Context, rid: String?, fromPlaza: Boolean) {
            // Opens exactly as start(context, rid). fromPlaza changes nothing.
            start(context, rid)
        }
    }

    private val gson = Gson()
    private var groupId: String? = null
    private lateinit var messages: RecyclerView
    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)
    /** The ids of the IM messages shown as rows. */
    private val shown = HashSet<String>()
    private var receiver: RoomMember? = null

    private val clicks = object : RoomMessageHolderBase.OnMsgClickListener {
        override fun onLongClick(anchor: View?, items: List<String?>?, hasCopyMenu: Boolean, msg: Message?, text: String?) {
            val popup = ListPopupWindow(this@RoomChatActivity)
            popup.anchorView = anchor
            popup.setAdapter(ArrayAdapter(this@RoomChatActivity, android.R.layout.simple_list_item_1, items ?: emptyList()))
            // The chosen item acts on the message's text, or on "" when there is none.
            popup.setOnItemClickListener(PopupItemClickListener(popup, text ?: ""))
            popup.show()
        }
        override fun onRedPackageClick(message: Any?, redPackage: RedPackageInfo, currentUser: SimpleUserInfo?) =
            viewModel.showOpenRedPackageDialog(this@RoomChatActivity, redPackage, currentUser, message)
        override fun onAvatarClick(uid: String?, userName: String?, userAvatar: String?) {
            mention(uid, userName)
        }
        override fun onOpenLiveClick(redPackage: com.gj.rong.room.message.OpenLiveInfo?) {
            redPackage?.rid?.let { RoomNavigator.enterRoom(this@RoomChatActivity, it) }
        }
    }

    private val atMessages = object : RoomMsgManager.OnNewAtMsgListener {
        override fun onNewAtMsg(message: AtUserMessage) = viewModel.setNewAtMsg(message)
    }

    private val gifs = object : RoomMessageHolderBase.OnMsgListener {
        override fun onGameGifState(v2TIMMessage: V2TIMMessage, gifState: Int) = Unit
    }

    private val notices = object : RoomNotifyMessageBinder.OnMsgProcessListener {
        override fun onWelcomeUser(uid: String, userName: String, message: MutableList<V2TIMMessage>) =
            viewModel.sendWelcomeMessage(uid, userName, message)
        override fun onWelcomeUser(uid: String, userName: String, message: Message) =
            viewModel.sendWelcomeMessage(uid, userName, message)
        override fun onCloseRoom(roomId: String?) = finish()
    }
    /**
     * Lazy so the ViewModelProvider is built on first use, once the activity exists. The factory
     * runs only when no RoomViewModel is kept for this activity. Type 1 is the group room type.
     */
    private val viewModel: RoomViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = RoomViewModel(1) as T
        }).get(RoomViewModel::class.java)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimMessage(event: TimMessageEvent) {
        // Only messages of the open group are shown. Registration waits until groupId is set in
        // open.
        if (event.timMessage.groupID == groupId) add(event.timMessage)
    }

    override fun getLayoutRes(): Int = R.layout.activity_rong_room_chat

    override fun initData(savedInstanceState: Bundle?) {
        messages = findViewById(R.id.rv_room_messages)
        messages.layoutManager = LinearLayoutManager(this)
        // All three binders get the same list the adapter shows.
        val others = RoomOtherMessageBinder(clicks, gifs, 1, this).apply { setMessageList(items) }
        val notify = RoomNotifyMessageBinder(notices).apply { setMessageList(items) }
        val mine = SentMessageBinder(null, clicks, gifs, 1, this).apply { setMessageList(items) }
        // ItemTypeSelector picks one of the three binders for each item.
        adapter.register(Any::class.java).to(others, notify, mine).withClassLinker(ItemTypeSelector.instance)
        messages.adapter = adapter
        // Without a room id nothing below runs, so no buttons or observers are wired.
        val rid = intent.getStringExtra(EXTRA_ROOM_ID) ?: return
        // The conversation list passes the conversation's id, the jumps the group's id.
        V2TIMManager.getConversationManager().getConversation(rid, object : V2TIMValueCallback<V2TIMConversation> {
            // Falls back to rid when the conversation has no group id or cannot be found.
            override fun onSuccess(conversation: V2TIMConversation) = open(conversation.groupID ?: rid)
            override fun onError(code: Int, desc: String?) = open(rid)
        })
        findViewById<TextView>(R.id.btn_room_send).setOnClickListener { sendText() }
        findViewById<TextView>(R.id.btn_room_red_packet).setOnClickListener { viewModel.showSendRedPackageDialog(this) }
        findViewById<View>(R.id.btn_room_gift).setOnClickListener { toggleGiftPanel() }
        findViewById<View>(R.id.btn_room_game).setOnClickListener { viewModel.sendGameGif(1) }
        findViewById<View>(R.id.btn_room_gif).setOnClickListener { showGifs() }
        findViewById<View>(R.id.btn_room_image).setOnClickListener { viewModel.showChoosePictureDialog(this) }
        viewModel.giftReceiverItems.observe(this) { showReceivers(it) }
        viewModel.giftList.observe(this) { showGifts(it.gifts ?: emptyList()) }
        viewModel.balance.observe(this) { findViewById<TextView>(R.id.tv_room_balance).text = it }
        viewModel.showRecharge.observe(this) { RechargeHelper().showRechargeDialog(this) }
        // Only messages carrying localCustomData become rows, that is, the ones the model inserted
        // itself.
        viewModel.messageListReceive.observe(this) { list ->
            list.filterIsInstance<V2TIMMessage>().filter { !it.localCustomData.isNullOrEmpty() }.forEach { addMessage(it) }
        }
        // A change is shown only if the item is still in the list.
        viewModel.messageChangeReceive.observe(this) { items.indexOf(it).let { i -> if (i >= 0) adapter.notifyItemChanged(i) } }
        val atMe = findViewById<View>(R.id.tv_room_at_me)
        viewModel.showHaveAtMsg.observe(this) { atMe.visibility = if (it) View.VISIBLE else View.GONE }
        atMe.setOnClickListener { atMe.visibility = View.GONE }
        RoomMsgManager.instance.addOnNewMsgListener(atMessages)
    }

    private fun open(group: String) {
        groupId = group
        // Registered once per open. onDestroy unregisters.
        EventBus.getDefault().register(this)
        // Tencent IM names a group's conversation "group_" followed by the group id.
        V2TIMManager.getConversationManager().getConversation("group_$group", object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(conversation: V2TIMConversation) {
                findViewById<TextView>(R.id.tv_rong_room).text = conversation.showName
                viewModel.setConversationData(group, conversation)
            }
            override fun onError(code: Int, desc: String?) = Unit
        })
        // A null last message asks for the newest page. The list comes newest first and is
        // reversed, so rows append in time order.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(group, HISTORY_COUNT, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(list: List<V2TIMMessage>) = list.reversed().forEach { add(it) }
                override fun onError(code: Int, desc: String?) = AppContextUtil.showToast(desc)
            })
    }

    private fun add(message: V2TIMMessage) {
        val id = message.msgID
        // Messages without an id are never deduplicated.
        if (id != null && shown.contains(id)) return
        val data = message.customElem?.data
        when {
            message.textElem != null -> addText(message.sender, message.nickName, message.textElem.text)
            // the room's own custom messages (RoomCustomerMessage and kin) bind as they are; the
            // server's copy of the user's own one (no local data) is left out, as the model does
            data != null && String(data).contains("\"extra\"") ->
                if (!message.isSelf || !message.localCustomData.isNullOrEmpty()) addMessage(message)
        }
        // The id is recorded even when the message made no row, so later copies are skipped as
        // well.
        id?.let { shown.add(it) }
    }

    /** A row for an IM message the item binders read themselves. */
    private fun addMessage(message: V2TIMMessage) {
        // && binds before ||. The row is skipped when its id was already shown or the same object
        // is already listed.
        if (message.msgID != null && !shown.add(message.msgID) || items.contains(message)) return
        items.add(message)
        adapter.notifyItemInserted(items.size - 1)
        messages.scrollToPosition(items.size - 1)
    }

    /** Shows or hides the gift panel; showing it loads the receivers and the balance. */
    private fun toggleGiftPanel() {
        val panel = findViewById<View>(R.id.ll_room_gift_panel)
        panel.visibility = if (panel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        // Members and balance reload every time the panel opens.
        if (panel.visibility == View.VISIBLE) {
            viewModel.loadMembers(true)
            viewModel.getBalance()
        }
    }

    /** The receivers: the labels as they are, each member (or "all") a row to choose. */
    private fun showReceivers(rows: List<Any>) {
        val list = findViewById<LinearLayout>(R.id.ll_room_gift_receivers)
        list.removeAllViews()
        for (row in rows) {
            val view = TextView(this)
            if (row is RoomMember) {
                view.text = row.nickname ?: row.uid
                // After a refresh, the chosen member stays selected by equality with receiver.
                view.isSelected = row == receiver
                view.setOnClickListener {
                    receiver = row
                    // Only the tapped row stays selected.
                    for (i in 0 until list.childCount) list.getChildAt(i).isSelected = list.getChildAt(i) == view
                }
            } else {
                view.text = row.toString()
            }
            list.addView(view)
        }
    }

    private fun showGifts(gifts: List<LiveGift>) {
        val list = findViewById<LinearLayout>(R.id.ll_room_gifts)
        list.removeAllViews()
        for (gift in gifts) {
            list.addView(TextView(this).apply {
                text = getString(R.string.room_gift_row, gift.name, gift.price)
                setOnClickListener { sendGift(gift) }
            })
        }
    }

    private fun sendGift(gift: LiveGift) {
        // Nothing is sent until a receiver is chosen. The count is always "1".
        val to = receiver ?: return AppContextUtil.showToast(R.string.room_choose_receiver)
        viewModel.sendGift(gift, "1", to)
    }

    /** The popular GIFs as pictures in the strip; a tap sends one and closes it, as does a second tap of the button. */
    private fun showGifs() {
        val list = findViewById<LinearLayout>(R.id.ll_room_gif_list)
        if (list.visibility == View.VISIBLE) {
            list.visibility = View.GONE
            return
        }
        list.visibility = View.VISIBLE
        // Reloads each time the strip opens and replaces the previous pictures.
        viewModel.loadGifList(null, false) { gifs, _ ->
            list.removeAllViews()
            for (gif in gifs) {
                val image = ImageView(this)
                // The strip needs a fixed height in the layout, which sets the square size. For
                // example, 80 px gives 80×80 pictures with a 10 px gap.
                val size = list.layoutParams.height
                list.addView(image, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 8 })
                CoreImageLoader.getInstance().newRequest().load(gif.url).placeholder(R.drawable.icon_loading).into(this, image)
                image.setOnClickListener {
                    viewModel.sendGifImage(gif)
                    list.visibility = View.GONE
                }
            }
        }
    }

    /** A row for the binders: the group message as a room custom message from sender (msgInfo type 1). */
    private fun addRow(sender: String?, nickname: String?, fill: (JsonObject) -> Unit) {
        val user = SimpleUserInfo().apply {
            userId = sender
            this.nickname = if (nickname.isNullOrEmpty()) sender else nickname
        }
        // msgType 1 is what the binders read as a plain text row.
        val msgInfo = JsonObject().apply { addProperty("msgType", 1) }
        val extra = JsonObject().apply {
            add("user", gson.toJsonTree(user))
            add("msgInfo", msgInfo)
        }
        val json = JsonObject().apply { add("extra", extra) }
        fill(json)
        val message = Message.obtain(groupId, Conversation.ConversationType.GROUP, RoomCustomerMessage(json.toString().toByteArray()))
        message.senderUserId = sender
        // The row is stamped with the time it is shown, so history rows carry the present time
        // too.
        message.sentTime = System.currentTimeMillis()
        // SEND only for the user's own messages.
        message.messageDirection = if (sender == UserInfoConfig.getInstance().id) Message.MessageDirection.SEND else Message.MessageDirection.RECEIVE
        message.sentStatus = Message.SentStatus.SENT
        items.add(message)
        adapter.notifyItemInserted(items.size - 1)
        messages.scrollToPosition(items.size - 1)
    }

    private fun addText(sender: String?, nickname: String?, text: String) = addRow(sender, nickname) {
        it.addProperty("content", text)
        // The text goes both at the top level and into msgInfo.
        it.getAsJsonObject("extra").getAsJsonObject("msgInfo").addProperty("content", text)
    }

    /** Puts "@name " for the member uid in the input, marked as a mention of uid. */
    private fun mention(uid: String?, name: String?): Boolean {
        // Unknown users and the user themself cannot be mentioned. false means nothing was
        // inserted.
        if (uid == null || uid == UserInfoConfig.getInstance().id) return false
        val at = SpannableString("@${name ?: uid} ")
        // The span stops before the trailing space, and EXCLUSIVE_EXCLUSIVE keeps text typed at
        // its edges out of the mention.
        at.setSpan(AtUser(uid, name ?: uid), 0, at.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.et_room_input).text.append(at)
        return true
    }

    private fun sendText() {
        val input = findViewById<EditText>(R.id.et_room_input)
        val text = input.text.toString().trim()
        // Before the group is known nothing is sent and the input is kept.
        val group = groupId ?: return
        if (text.isEmpty()) {
            AppContextUtil.showToast(R.string.room_message_empty)
            return
        }
        // With any mention, the whole untrimmed input goes to the model as an @-message. The input
        // is cleared without waiting for the answer.
        if (input.text.getSpans(0, input.length(), AtUser::class.java).isNotEmpty()) {
            viewModel.sendTextMessage(input.text, false)
            input.setText("")
            return
        }
        // A plain text is sent at priority 0. The input is cleared only on success, so a failed
        // text stays for a retry.
        V2TIMManager.getInstance().sendGroupTextMessage(text, group, 0, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(message: V2TIMMessage) {
                input.setText("")
                // Going through add records the id, so a later copy with the same id is skipped.
                add(message)
            }

            override fun onError(code: Int, desc: String?) = AppContextUtil.showToast(desc)
        })
    }

    override fun onDestroy() {
        // Marks the conversation as read and detaches from the event bus and RoomMsgManager before
        // the activity goes.
        viewModel.markConversationAsRead()
        EventBus.getDefault().unregister(this)
        RoomMsgManager.instance.removeNewMsgListener(atMessages)
        super.onDestroy()
    }
}
