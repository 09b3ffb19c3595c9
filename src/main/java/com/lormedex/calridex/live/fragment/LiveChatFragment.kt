package com.lormedex.calridex.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.adapters.ChatRecyclerViewAdapter
import com.lormedex.calridex.live.model.OnSendGifBean
import com.lormedex.calridex.live.model.http.LiveChatMsgBean
import com.lormedex.calridex.live.ui.QuickSpeakDelegate

/**
 * The live room's chat: the room messages and, under them, the quick phrases. A tapped phrase goes
 * to [onSpeak] (the room sends it and hands it back through [addMessage]).
 */
class LiveChatFragment : Fragment() {

    /** Sends words as a room message. */
    var onSpeak: ((String) -> Unit)? = null

    /**
     * A field, so the messages outlive a recreated view. Its callback shows the quick phrase list.
     */
    private val adapter = ChatRecyclerViewAdapter({ showQuickWords() }, this)
    private lateinit var quickSpeak: QuickSpeakDelegate
    private var quickWords: List<String> = emptyList()
    private var rvQuickSpeak: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rvChat = view.findViewById<RecyclerView>(R.id.rvLiveChat)
        rvChat.layoutManager = LinearLayoutManager(requireContext())
        rvChat.adapter = adapter
        quickSpeak = QuickSpeakDelegate(requireContext())
        rvQuickSpeak = view.findViewById(R.id.rvQuickSpeak)
        // onSpeak is read at tap time, so a handler set after this still gets the words.
        quickSpeak.attach(rvQuickSpeak!!) { words -> onSpeak?.invoke(words) }
        // Phrases given before the view existed are applied here.
        quickSpeak.setItems(quickWords)
    }

    /** The room's quick phrases. */
    fun setQuickWords(words: List<String>) {
        quickWords = words
        // Before onViewCreated quickSpeak is not set yet; the words wait in quickWords.
        if (this::quickSpeak.isInitialized) quickSpeak.setItems(words)
        if (words.isNotEmpty()) {
            // getString needs the fragment attached, so this must not be called before attach. The
            // hint line is type 100, and it is only added when phrases exist.
            adapter.insertData(LiveChatMsgBean(100, getString(R.string.live_room_quick_hint)))
        }
    }

    private fun showQuickWords() {
        rvQuickSpeak?.visibility = View.VISIBLE
    }

    /** A room message to show (newest last). */
    fun addMessage(text: CharSequence) {
        // Type 0 is a plain room message.
        adapter.insertData(LiveChatMsgBean(0, text))
    }

    fun clearMessages() {
        adapter.clearData()
    }

    /** The texts of the messages shown. */
    fun messages(): List<String> = (0 until adapter.itemCount).mapNotNull { adapter.getItem(it)?.msgContent?.toString() }

    /** The line shown for a combo gift. */
    fun buildGiftMessage(gift: OnSendGifBean?): CharSequence =
        if (gift == null) "" else "${gift.nickname} sent ${gift.giftName} x${gift.comboNum}"
}
