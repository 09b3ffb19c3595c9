/*
 * Backs a live-room chat list with an in-memory list capped at 200 messages. insertData appends
 * new messages. For a combo gift (type 123, comboNum > 1) it also drops the earlier matching
 * entry, so the newest message takes its place at the end. Binding renders gifts through the
 * fragment's buildGiftMessage and everything else as plain text. Type 100 rows show a quick-send
 * button, which calls the block supplied by the caller.
 */
package com.lormedex.calridex.adapters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.live.fragment.LiveChatFragment
import com.lormedex.calridex.live.model.OnSendGifBean
import com.lormedex.calridex.live.model.http.LiveChatMsgBean
import com.gj.basemodule.utils.LogUtil
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chat_general.*
import tv.zenlemex.core.util.AppContextUtil

class ChatRecyclerViewAdapter(
        private val block: () -> Unit,
        private var liveChatFragment: LiveChatFragment) : RecyclerView.Adapter<ChatRecyclerViewAdapter.TextHolder>() {
    private val mlData: MutableList<LiveChatMsgBean>
    /**
     * Scratch position of the entry to remove during insertData; it is reset to -1 after each use.
     */
    private var index = -1


    init {
        mlData = mutableListOf()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        val view = LayoutInflater.from(AppContextUtil.getContext()).inflate(R.layout.item_chat_general, parent, false)
        // The click listener is attached once per holder here rather than on every bind.
        return TextHolder(view).apply {
            tvQuickSend.setOnClickListener {
                block()
            }
        }
    }

    override fun getItemCount(): Int {
        return mlData.size
    }

    /**
     * Returns null for positions at or past the end; a negative position still throws.
     */
    fun getItem(position: Int): LiveChatMsgBean? {
        return if (mlData.size > position) {
            mlData[position]
        } else null
    }

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        val item = getItem(position)!!
        // 123 为连击礼物消息，内容是 OnSendGifBean
        if (item.msgType != 123) {
            holder.tvContent.text = item.msgContent as CharSequence?
        } else {
            holder.tvContent.text = liveChatFragment.buildGiftMessage(item.msgContent as OnSendGifBean?) as CharSequence
        }
        var isQuickSend = false
        // Only message type 100 counts as quick send; it controls both the button's visibility and
        // the row background.
        when (item.msgType) {
            100 -> {
                isQuickSend = true
            }
        }
        holder.apply {
            tvQuickSend.visibility = if (isQuickSend) View.VISIBLE else View.GONE
        }
        val background =
                if (isQuickSend)
                    AppContextUtil.getResources().getDrawable(R.drawable.bg_live_room_chat) else ColorDrawable(Color.TRANSPARENT)

        holder.groupChatContent.background = background

    }


    fun insertData(pmData: LiveChatMsgBean) {
        LogUtil.d("insertData", "pmData:$pmData")
        if (pmData.msgType == 123 && (pmData.msgContent as OnSendGifBean).comboNum > 1) {
            // lastIndexOf relies on LiveChatMsgBean equality and runs before the add, so it finds
            // the older entry. Example: for [A,B,C], where C equals new D, index is 2; after the
            // add the list is [A,B,C,D], and removing 2 gives [A,B,D].
            index = mlData.lastIndexOf(pmData)
        }
        mlData.add(pmData)
        notifyItemInserted(mlData.size - 1)
        if (index > -1) {
            mlData.removeAt(index)
            notifyItemRemoved(index)
            index = -1
        }
        // 最多保留 200 条
        if (mlData.size > 200) {
            mlData.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    fun updateLastData(index: Int, pmData: LiveChatMsgBean) {
        // Replacing an item does not change the list size, so the trim below only fires if the
        // list is already over 200.
        mlData[index] = pmData
        if (mlData.size > 200) {
            mlData.removeAt(0)
            notifyItemRemoved(0)
        }
        notifyItemChanged(index)
    }

    fun clearData() {
        mlData.clear()
        notifyDataSetChanged()
    }

    class TextHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // LinkMovementMethod makes link spans in the text clickable; disabling long click and
            // using a transparent highlight stop press feedback on the message.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.isLongClickable = false
            tvContent.highlightColor = Color.TRANSPARENT
        }
    }
}
