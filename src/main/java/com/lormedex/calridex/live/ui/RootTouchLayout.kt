/*
 * Lets a mostly vertical drag anywhere in this layout be claimed and fed to the child
 * VerticalScrollPager. onInterceptTouchEvent claims the gesture once it passes the slops. After
 * that, onTouchEvent forwards the stream to the pager and synthesizes a DOWN first. When scrolling
 * is disabled, the layout behaves like a plain RelativeLayout.
 */
package com.lormedex.calridex.live.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import com.lormedex.calridex.R
import kotlin.math.abs

class RootTouchLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet) {
    private val scrollSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var downX = 0f
    private lateinit var scrollPager: VerticalScrollPager
    /**
     * Non-null from the synthesized DOWN until the next UP or CANCEL, marking a forwarded gesture
     * in progress.
     */
    private var mockActionDown: MotionEvent? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollPager.isScrollEnable) {
            return super.onInterceptTouchEvent(ev)
        }
        var isIntercepted = false
        if (!scrollPager.isScrollEnable) {
            return super.onInterceptTouchEvent(ev)
        }

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                downX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                // A drag counts only when travel on either axis reaches touchSlop, vertical travel
                // reaches 60% of the paging slop, and vertical travel exceeds horizontal.
                if (abs(ev.x - downX) < touchSlop && abs(ev.y - downY) < touchSlop) {
                    // maybe click, do nothing
                } else if (abs(ev.y - downY) < scrollSlop * 0.6f) {
                    // do nothing
                } else if (abs(ev.x - downX) > abs(ev.y - downY)) {
                    // do nothing
                } else {
                    // Stops ancestors from intercepting the rest of this gesture.
                    parent.requestDisallowInterceptTouchEvent(true)
                    isIntercepted = true
                }
            }
        }

        if (isIntercepted) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Set after inflation; touching the lateinit before this throws.
        scrollPager = findViewById(R.id.scrollPager)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The first event arriving after interception is rewritten in place to ACTION_DOWN, and a
        // copy is sent so the pager starts a fresh gesture at the current point.
        if (mockActionDown == null) {
            event.action = MotionEvent.ACTION_DOWN
            mockActionDown = MotionEvent.obtain(event)
            scrollPager.dispatchTouchEvent(mockActionDown)
        } else if (event.actionMasked == MotionEvent.ACTION_UP ||
                event.actionMasked == MotionEvent.ACTION_CANCEL) {
            scrollPager.dispatchTouchEvent(event)
            // Clearing lets the next claimed gesture synthesize its own DOWN.
            mockActionDown = null
        } else {
            scrollPager.dispatchTouchEvent(event)
        }
        // Always consuming keeps the rest of the stream coming here.
        return true
    }
}
