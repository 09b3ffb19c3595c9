package com.lormedex.calridex.live.pk.callback

import com.opensource.svgaplayer.SVGACallback

/** An SVGACallback that ignores every call; callers override the ones they need. */
abstract class SimpleSvgaCallback : SVGACallback {
    /**
     * Abstract with nothing left to implement, so it is only used through a subclass.
     */
    override fun onPause() {}
    override fun onFinished() {}
    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
}
