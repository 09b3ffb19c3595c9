/*
 * Frame layout that takes mostly vertical drags away from its children and feeds them to the
 * VerticalScrollPager it finds after inflation. onInterceptTouchEvent records the down point and
 * intercepts a move only when three things hold: the horizontal travel reaches the touch slop, the
 * vertical travel reaches 0.6 of the paging slop, and the vertical travel is at least the
 * horizontal. When it intercepts, it also asks its parent not to intercept. onTouchEvent then
 * turns the first event it gets into a down for the pager and forwards the rest. On up or cancel
 * it resets, so the next gesture starts with a fresh down.
 */
package com.lormedex.calridex.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.lormedex.calridex.R
import com.lormedex.calridex.live.ui.VerticalScrollPager

class ScrollRootLayout : CustomerFrameLayout {
    /**
     * Paging slop from ViewConfiguration; only 0.6 of it is used as the vertical threshold.
     */
    private var scrollSlop: Int = 0
    private var touchSlop: Int = 0
    private lateinit var scrollPager: VerticalScrollPager
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    /**
     * Holds a value while a gesture is being forwarded; when it is null, the next event in
     * onTouchEvent starts a new pager gesture.
     */
    private var mockActionDown: MotionEvent? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val configuration = ViewConfiguration.get(context)
        scrollSlop = configuration.scaledPagingTouchSlop
        touchSlop = configuration.scaledTouchSlop
    }


    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var intercept = false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                downX = event.x
            }

            MotionEvent.ACTION_MOVE -> {
                // With touchSlop 8 and paging slop 16, a move of dx 10 and dy 12 passes all three
                // checks (12 ≥ 9.6 and 12 > 10) and is intercepted, while dx 5 stops at this first
                // check.
                if (Math.abs(event.x - downX) < touchSlop) {//x轴小于点击阈值
                    //不处理
                } else if (Math.abs(event.y - downY) < scrollSlop * 0.6f) {
                    //不处理

                } else if (Math.abs(event.x - downX) > Math.abs(event.y - downY)) {//左右滑动大于上下滑动
                    //不处理
                } else {
                    intercept = true
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

        }
        if (intercept) return true
        return super.onInterceptTouchEvent(event)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onTouchEvent relies on the pager having been assigned here.
        scrollPager = findViewById<VerticalScrollPager>(R.id.scrollPager)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mockActionDown == null) {
            // Forward a synthetic down event so the pager starts tracking the gesture
            event.action = MotionEvent.ACTION_DOWN
            // The incoming event's action is changed to down before copying, so both the copy and
            // the original now read as a down.
            mockActionDown = MotionEvent.obtain(event)
            scrollPager.dispatchTouchEvent(mockActionDown!!)
        } else {
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                scrollPager.dispatchTouchEvent(event)
                // Clearing it makes the next event after up or cancel start a new synthetic down.
                mockActionDown = null
            } else {
                scrollPager.dispatchTouchEvent(event)
            }
        }
        // Returning true keeps the rest of the gesture coming to this layout.
        return true
    }
}
