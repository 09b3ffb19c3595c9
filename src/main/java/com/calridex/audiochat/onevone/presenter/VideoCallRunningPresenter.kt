package com.calridex.audiochat.onevone.presenter

import android.os.Handler
import android.os.Looper
import com.calridex.audiochat.onevone.contract.CallingContract

/** Shows the running call's length, once a second, as mm:ss (h:mm:ss past an hour). */
class VideoCallRunningPresenter(private val view: CallingContract.View) : CallingContract.Presenter {
    private val handler = Handler(Looper.getMainLooper())
    private var startTime = 0L
    /**
     * Runs at once, then every 1000 ms until stop removes it.
     */
    private val tick = object : Runnable {
        override fun run() {
            // Example: a startTime 65,000 ms ago gives 65 s, shown as 01:05.
            view.updateTime(format((System.currentTimeMillis() - startTime) / 1000))
            handler.postDelayed(this, 1000)
        }
    }

    override fun start(startTime: Long) {
        this.startTime = startTime
        // Removing first keeps a second start from running two tick chains at once.
        handler.removeCallbacks(tick)
        tick.run()
    }

    override fun stop() {
        handler.removeCallbacks(tick)
    }

    companion object {
        fun format(seconds: Long): String {
            val h = seconds / 3600
            val m = seconds % 3600 / 60
            val s = seconds % 60
            // Examples: 3725 s gives 1:02:05, and 59 s gives 00:59.
            return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
        }
    }
}
