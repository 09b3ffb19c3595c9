package cn.lormedex.calridex.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sudui.jiaoyou.R

/**
 * The status of a gift broadcast on the friends page: the seconds the broadcast still holds the
 * slot ("12s"), counting down once a second; at 0 it invites the user onto the broadcast.
 */
class GiftBroadcastCountDownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var countDown = 0
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // A tick that runs after pauseCountDown does nothing.
            if (!running) return
            if (countDown > 0) countDown--
            show()
            // The count stops at 0 after the invite text is shown, and it never goes below 0.
            if (countDown > 0) postDelayed(this, 1000L) else running = false
        }
    }

    fun startCountDown(seconds: Int) {
        // Cleared first so a restart never leaves two ticks queued, which would count down twice a
        // second.
        removeCallbacks(tick)
        countDown = maxOf(seconds, 0)
        show()
        running = countDown > 0
        if (running) postDelayed(tick, 1000L)
    }

    fun pauseCountDown() {
        running = false
        removeCallbacks(tick)
    }

    fun resumeCountDown() {
        removeCallbacks(tick)
        // With 0 left nothing is posted, and the text is not refreshed.
        running = countDown > 0
        if (running) postDelayed(tick, 1000L)
    }

    /** The seconds left. */
    fun getCountDown(): Int = countDown

    private fun show() {
        text = if (countDown > 0) "${countDown}s" else context.getString(R.string.gift_broadcast_go_on)
    }
}
