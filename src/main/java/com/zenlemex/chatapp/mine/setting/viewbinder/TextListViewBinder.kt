/*
 * Binds auto-pickup text entries in a MultiType list. Each row shows the entry's content and a
 * review label set from its status, and it reports long presses by position to the listener given
 * to the binder. Before binding, the binder hands its adapter to the holder; row views are found
 * through the Kotlin synthetic cache on containerView.
 */
package com.zenlemex.chatapp.mine.setting.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.user.model.AutoPickupVoiceAndTextData
import com.zenlemex.chatapp.listener.TextPickupListener
import com.sudui.jiaoyou.R
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_text_list.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class TextListViewBinder(
        val context: Context,
        val listener: TextPickupListener
) : ItemViewBinder<AutoPickupVoiceAndTextData, TextListViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: AutoPickupVoiceAndTextData) {
        // This is set before bind, so the lateinit field is filled whenever the holder is used.
        holder.adapter = adapter
        holder.bind(data, listener)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_text_list, parent, false)
        return ViewHolder(root)
    }

    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        lateinit var adapter: MultiTypeAdapter

        fun bind(data: AutoPickupVoiceAndTextData, listener: TextPickupListener) {
            tvTitle.text = data.content

            // Only 0 and 1 are handled; any other status leaves tvStatus as the recycled row last
            // had it.
            when (data.status) {
            //未审核
                0 -> {
                    tvStatus.text = "审核中"
                    tvStatus.visibility = View.VISIBLE
                }
            //已通过
                1 -> {
                    tvStatus.visibility = View.GONE
                }
            }

            // The listener is replaced on every bind, so a recycled row reports its current
            // position; returning true consumes the long press.
            containerView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View?): Boolean {
                    listener.onTextLongClick(getAdapterPosition())
                    return true
                }
            })

        }
    }

}
