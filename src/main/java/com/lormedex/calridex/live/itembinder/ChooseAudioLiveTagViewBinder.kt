package com.lormedex.calridex.live.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.model.AudioTag
import me.drakeet.multitype.ItemViewBinder

/** One audio live tag in the picker: its name, shown selected when it is the chosen one; a tap hands it to onClick. */
class ChooseAudioLiveTagViewBinder(private val onClick: (AudioTag) -> Unit) :
    ItemViewBinder<AudioTag, ChooseAudioLiveTagViewBinder.ViewHolder>() {

    /**
     * The item layout's root must be the TextView itself, or the cast in onCreateViewHolder fails.
     */
    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_choose_audio_live_tag, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, item: AudioTag) {
        holder.textView.text = item.name
        /**
         * The binder never changes isSelected. onClick's owner must update the items and rebind to
         * move the mark.
         */
        holder.textView.isSelected = item.isSelected
        /**
         * Set on every bind so a recycled view hands over its current tag.
         */
        holder.textView.setOnClickListener { onClick(item) }
    }
}
