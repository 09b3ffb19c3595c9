/*
 * Reports the ids of list items that are fully visible in a RecyclerView, sending each id at most
 * once until reset. A scroll listener attached in init triggers a report whenever scrolling comes
 * to rest, and reportAfterInit schedules one extra report 200 ms later for the first screen. Each
 * report reads AnchorBean and NearbyUser items from the MultiTypeAdapter, drops ids already sent,
 * and uploads the rest as one comma-joined string with via through LiveRepository. release must be
 * called to detach the listener and cancel the pending report.
 */
package com.lormedex.calridex.common

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.lormedex.calridex.live.repository.LiveRepository
import com.lormedex.calridex.model.AnchorBean
import com.lormedex.calridex.social.model.NearbyUser
import com.gj.basemodule.api.FileSubscriber
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import me.drakeet.multitype.MultiTypeAdapter
import java.util.HashSet

class CoverReporter(private val recyclerView: RecyclerView, private val via: String) {

    companion object {
        private const val TAG = "CoverReporter"
    }

    /**
     * Guards reportAfterInit so only one delayed report is scheduled until reset clears it.
     */
    private var isReportAfterInit = false

    /**
     * Ids already chosen for upload; getReportIds reads and extends it, so an item seen across
     * several scrolls is sent once.
     */
    private val reportedCoverSet = HashSet<String>()

    /**
     * Reused join buffer, cleared before and after each use and in release.
     */
    private val sb = StringBuilder()

    /**
     * Drag and settling states only log; the report runs once the list is idle.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            Logger.t(TAG).d("newState : $newState")
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Logger.t(TAG).d("------> IDLE")
                report()
            }
        }
    }
    /**
     * Posted by reportAfterInit so the first report runs after the list has had 200 ms to lay out
     * its items.
     */
    private val delayRunnable = Runnable {
        report()
    }

    init {
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Lets reported ids be sent again and re-arms reportAfterInit; a delayed report that is
     * already posted is not cancelled.
     */
    fun reset() {
        isReportAfterInit = false
        reportedCoverSet.clear()
    }

    fun reportAfterInit() {
        if (isReportAfterInit) {
            return
        }
        isReportAfterInit = true
        recyclerView.postDelayed(delayRunnable, 200)
    }

    /**
     * Returns null unless the adapter is a MultiTypeAdapter and the layout manager is a
     * LinearLayoutManager. Only completely visible positions count, so partly shown edge items are
     * skipped. With nothing fully visible both positions are -1, the loop runs once at -1, and the
     * bounds check leaves the set empty. Example: positions 2 to 4 yield the ids of items 2, 3 and
     * 4.
     */
    private fun getVisibleCoverSet(): HashSet<String>? {
        val adapter = recyclerView.adapter as? MultiTypeAdapter ?: return null
        val layoutManager = recyclerView.layoutManager
        val lm = layoutManager as? LinearLayoutManager ?: return null
        val firstVisibleItem = lm.findFirstCompletelyVisibleItemPosition()
        val lastVisibleItem = lm.findLastCompletelyVisibleItemPosition()
        val coverSet = HashSet<String>()
        var index = firstVisibleItem
        while (index in firstVisibleItem..lastVisibleItem) {
            if (index in 0..adapter.items.size && index < adapter.items.size) {
                val item = adapter.items[index]
                if (item != null) {
                    // AnchorBean contributes its mid and NearbyUser its uid; other item types add
                    // nothing.
                    if (item is AnchorBean) {
                        coverSet.add(item.mid.toString())
                    } else if (item is NearbyUser) {
                        coverSet.add(item.uid)
                    }
                }
            }
            index++
        }
        return coverSet;
    }

    /**
     * Stops without a request when there is no suitable list or nothing new. The upload is bound
     * to the RecyclerView's attach scope, so it is disposed when the view detaches.
     */
    private fun report() {
        val visibleCoverSet = getVisibleCoverSet() ?: return
        val uploadCoverIds = getReportIds(visibleCoverSet) ?: return
        LiveRepository.getInstance().reportCovers(uploadCoverIds, via).subscribeOn(io).observeOn(ui)
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(recyclerView)))
                .subscribe(FileSubscriber())
    }

    /**
     * Keeps only ids not yet in reportedCoverSet and marks them reported before any upload
     * happens. Example: visible {a, b, c} with {b} reported gives "a,c" or "c,a" (HashSet order),
     * and reportedCoverSet becomes {a, b, c}.
     */
    private fun getReportIds(visibleCoverSet: HashSet<String>): String? {
        sb.setLength(0)
        if (visibleCoverSet.isEmpty()) {
            return null
        }
        val needReportCoverSet = HashSet<String>()
        visibleCoverSet.forEach {
            if (!reportedCoverSet.contains(it)) {
                needReportCoverSet.add(it)
            }
        }
        if (needReportCoverSet.isEmpty()) {
            return null
        }
        var index = 0
        for (cover in needReportCoverSet) {
            reportedCoverSet.add(cover)
            // A comma follows every id except the last.
            if (index != needReportCoverSet.size - 1) {
                sb.append(cover)
                sb.append(",")
            } else {
                sb.append(cover)
            }
            index++
        }
        val result = sb.toString()
        sb.setLength(0)
        return result
    }

    /**
     * reportedCoverSet is kept; only the listener, the pending report and the buffer are cleared.
     */
    fun release() {
        recyclerView.removeCallbacks(delayRunnable)
        recyclerView.removeOnScrollListener(scrollListener)
        sb.setLength(0)
    }
}
