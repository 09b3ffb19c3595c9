/*
 * Binds a task-progress row for a multitype RecyclerView list. The holder writes the percentage
 * into a subtitle, a bar and a label, then places a marker along the track once the views are
 * measured. A tap on the title opens a URL screen when the item has one.
 */
package com.zenlemex.chatapp.match

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.sudui.jiaoyou.R
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppContextUtil

class TaskProgressItemBinder : ItemViewBinder<TaskProgressItemBinder.Item, TaskProgressItemBinder.TaskProgressItemHolder>() {

    class TaskProgressItemHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: Item) {
            // A progress of 40 gives the text "40%" in both the subtitle and the label.
            containerView.findViewById<TextView>(R.id.vSubtitle).text = AppContextUtil.getString(R.string.task_progress_subtitle, item.progress.toString() + "%")
            containerView.findViewById<ProgressBar>(R.id.vProgressBar).progress = item.progress
            containerView.findViewById<TextView>(R.id.vProgress).text = item.progress.toString() + "%"
            // Posting waits until layout, so both measuredWidth values are set before the margin
            // is computed.
            containerView.findViewById<FrameLayout>(R.id.vSlop).post {
                val vSlop = containerView.findViewById<FrameLayout>(R.id.vSlop)
                val params = containerView.findViewById<FrameLayout>(R.id.vSlop).layoutParams as FrameLayout.LayoutParams
                // The marker slides across the space left beside its own width. With a parent of
                // 300, a marker of 20 and progress 40, (300 - 20) * 0.4 gives a margin of 112.
                params.leftMargin = ((containerView.findViewById<FrameLayout>(R.id.vSlopParent).measuredWidth - containerView.findViewById<FrameLayout>(R.id.vSlop).measuredWidth) * (item.progress * 0.01f)).toInt()
                vSlop.layoutParams = params
                // The marker becomes visible only after it has been positioned.
                containerView.findViewById<FrameLayout>(R.id.vSlop).visibility = View.VISIBLE
            }
            containerView.findViewById<TextView>(R.id.vTitle).setOnClickListener {
                // Repeated quick taps are ignored.
                if (AppContextUtil.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                val url = item.url
                // A null or empty URL makes the tap do nothing.
                if (url != null && url.isNotEmpty()) {
                    ARouter.getInstance()
                            .build("/chat/UrlActivity")
                            .withString("extra_url", item.url)
                            .navigation()


                }
            }
        }
    }

    override fun onBindViewHolder(holder: TaskProgressItemHolder, item: Item) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TaskProgressItemHolder {
        // attachToRoot is false because RecyclerView adds the view itself.
        return TaskProgressItemHolder(
                inflater.inflate(R.layout.item_female_task_progress, parent, false))
    }

    /**
     * progress is read as a percentage, both for the text and for the marker fraction.
     */
    class Item(val progress: Int, val url: String? = null)
}
