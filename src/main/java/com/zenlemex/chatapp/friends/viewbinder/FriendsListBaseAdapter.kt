package com.zenlemex.chatapp.friends.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sudui.jiaoyou.R
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import kotlinx.android.extensions.LayoutContainer

/**
 * A friends list: rows from getLayoutRes(); a tap on a row opens the user, a tap on its
 * R.id.btnSayHello says hi, a tap on its R.id.ivAudio plays the voice introduction.
 */
abstract class FriendsListBaseAdapter : RecyclerView.Adapter<FriendsListBaseAdapter.DataHolder>() {

    interface OnItemListener {
        fun onUserClick(user: FriendsUserBean)
        fun onSayHello(userBean: FriendsUserBean)
    }

    interface OnAudioListener {
        fun onAudioClick(bean: FriendsUserBean, position: Int)
        fun onAudioStart(bean: FriendsUserBean)
        fun onAudioStop(bean: FriendsUserBean)
        fun onAudioPositionChanged(position: Int)
    }

    class DataHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer

    private val data = ArrayList<FriendsUserBean>()
    private var itemListener: OnItemListener? = null
    private var audioListener: OnAudioListener? = null
    /**
     * -1 means nothing is playing; set by an audio tap, reset by resetPlayState.
     */
    private var playingPosition = -1

    abstract fun getLayoutRes(): Int

    abstract fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean)

    fun setOnItemListener(listener: OnItemListener) {
        itemListener = listener
    }

    fun setOnAudioListener(listener: OnAudioListener) {
        audioListener = listener
    }

    /**
     * Replaces all rows and redraws the whole list.
     */
    fun setData(list: List<FriendsUserBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Animates only the new range: 20 rows plus 10 inserts positions 20 to 29.
     */
    fun addData(list: List<FriendsUserBean>) {
        val start = data.size
        data.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /** Marks the users as said hi to. */
    fun markGreeted(vararg ids: String) {
        // Unknown ids are ignored and rows already greeted are skipped, so only changed rows
        // redraw.
        data.forEachIndexed { index, bean ->
            if (ids.contains(bean.uid) && !bean.greeted) {
                bean.greeted = true
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Redraws every row; playingPosition stays as it is.
     */
    fun showPlayingState() {
        notifyDataSetChanged()
    }

    fun resetPlayState() {
        playingPosition = -1
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder =
        DataHolder(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false))

    /**
     * Listeners are set on each bind, so a recycled view never acts on the user of its former row.
     */
    override fun onBindViewHolder(holder: DataHolder, position: Int) {
        val bean = data[position]
        holder.containerView.setOnClickListener { itemListener?.onUserClick(bean) }
        // Layouts without a say-hi button or audio icon skip that part, since findViewById returns
        // null.
        holder.containerView.findViewById<View>(R.id.btnSayHello)?.let {
            // Disabled once greeted, so a row cannot say hi again.
            it.isEnabled = !bean.greeted
            it.setOnClickListener { itemListener?.onSayHello(bean) }
        }
        holder.containerView.findViewById<View>(R.id.ivAudio)?.let {
            // Hidden for a null or empty audio URL.
            it.visibility = if (bean.audioUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.setOnClickListener {
                // The position at tap time, not at bind, since rows may have moved; -1 while a
                // layout is pending.
                playingPosition = holder.adapterPosition
                audioListener?.onAudioClick(bean, holder.adapterPosition)
            }
        }
        // Subclass binding runs last and can override what was set above.
        onBindViewHolder(holder, position, bean)
    }
}
