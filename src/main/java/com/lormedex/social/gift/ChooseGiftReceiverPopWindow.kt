/*
 * Shows a list popup of room members to pick as gift receivers, with String items drawn as section
 * titles. registerItemViewBinders registers both binders on the adapter and attaches a bottom
 * listener to the RecyclerView. Member taps and reaching the bottom of the list are passed to the
 * callbacks set through setOnReceiveClickBlock and setOnBottomListener. Those callbacks are read
 * when each event fires, so they can be set after registration, and an unset callback makes the
 * event do nothing.
 */
package com.lormedex.social.gift

import android.graphics.drawable.Drawable

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.lormedex.social.itembinder.GiftReceiverItemBinder
import com.lormedex.social.itembinder.GiftReceiverTitleViewBinder
import com.lormedex.calridex.R
import com.gj.rong.room.model.RoomMember
import com.gj.rong.utils.OnBottomListener
import com.gj.rong.utils.attachBottomListener
import com.lormedex.calridex.util.dpToPx

import me.drakeet.multitype.MultiTypeAdapter

import tv.zenlemex.core.util.AppContextUtil

class ChooseGiftReceiverPopWindow(context: FragmentActivity) : ListPopWindow(context) {

    private val context: FragmentActivity = context
    private var listener: OnBottomListener? = null
    private var block: ((RoomMember) -> Unit)? = null

    override fun getWindowSizeInDp(): IntArray {
        // The sizes 142 dp and 319 dp are both converted to pixels by dpToPx.
        return intArrayOf(142.dpToPx(), 319.dpToPx())
    }

    override fun getPopWindowBackground(): Drawable? {
        return AppContextUtil.getContext().getDrawable(R.drawable.choose_receiver_pop_2_bg)
    }

    override fun registerItemViewBinders(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        // Reads block on every tap, so a callback set later still receives the tapped member.
        adapter.register(RoomMember::class.java, GiftReceiverItemBinder { block?.invoke(it) })
        adapter.register(String::class.java, GiftReceiverTitleViewBinder())
        recyclerView.attachBottomListener(object : OnBottomListener {
            override fun onBottom() {
                listener?.onBottom()
            }
        })
        recyclerView.setBackgroundColor(AppContextUtil.colorBy(R.color.white))
    }

    fun setOnBottomListener(listener: OnBottomListener) {
        this.listener = listener
    }

    fun setOnReceiveClickBlock(block: (RoomMember) -> Unit) {
        this.block = block

    }
}
