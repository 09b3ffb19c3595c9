/*
 * A ViewGroup that lets the user drag vertically to reveal one layout above and one below. On
 * release it snaps to page -1, 0 or 1 with an OverScroller and reports the page once it settles.
 * The two inflated children are laid out one view-height above and below the visible area, so
 * changing scrollY slides them into view. onTouchEvent follows the finger with scrollTo, bounded
 * by fixScrollY, and picks a target page on release. computeScroll then runs the animation and
 * commits currentPager when it ends.
 */
package com.lormedex.calridex.live.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import com.lormedex.calridex.R
import com.gj.basemodule.image.ImageLoader
import tv.zenlemex.core.util.AppContextUtil

/**
 * the vertical slide switch
 */
class VerticalScrollPager : ViewGroup {

    private lateinit var scroller: OverScroller
    private lateinit var velocityTracker: VelocityTracker

    private var downX: Float = 0f
    private var downY = 0f
    /**
     * This is the scrollY when the finger went down, so a drag continues from any offset left
     * over.
     */
    private var downScrollY = 0f
    private var scrollSlop: Int = 0
    private var maxVelocity: Float = 0f
    private var minVelocity: Float = 0f
    /**
     * This is the last page committed by computeScroll, while targetPager is the page chosen on
     * release and waiting for the animation to end.
     */
    private var currentPager: Int = 0
    private var targetPager: Int = 0
    /**
     * True while the scroller is still animating, and a new down during that time is rejected.
     */
    private var isScroll: Boolean = false
    private var onPageChangeListener: OnPageChangeListener? = null
    /**
     * Set on each down, and if true, every later event of that gesture is ignored.
     */
    private var mDownOutSide = true
    /**
     * This is the fraction of the height a release must pass to switch pages whatever the speed,
     * for example 500px when the height is 2000px.
     */
    private var skipFactor = 0.25f
    /**
     * The direction of the first non-zero move in a gesture, where ORIENTATION_UP is stored when
     * the finger moves down the screen.
     */
    private var touchOrientation: Int = ORIENTATION_NONE
    var isScrollEnable: Boolean = true

    interface OnPageChangeListener {
        fun onPageChanged(position: Int)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        isScrollEnable = true
        scroller = OverScroller(context)
        velocityTracker = VelocityTracker.obtain()
        var viewConfiguration = ViewConfiguration.get(context)
        scrollSlop = viewConfiguration.scaledPagingTouchSlop
        maxVelocity = viewConfiguration.scaledMaximumFlingVelocity.toFloat()
        minVelocity = viewConfiguration.scaledMinimumFlingVelocity.toFloat()
        LayoutInflater.from(context).inflate(R.layout.live_play_pull_down, this, true)
        LayoutInflater.from(context).inflate(R.layout.live_play_pull_up, this, true)
        (findViewById<View>(R.id.ivPrevAnchorCover) as ImageView).setImageResource(R.drawable.bg_live_scroll)
        (findViewById<View>(R.id.ivNextAnchorCover) as ImageView).setImageResource(R.drawable.bg_live_scroll)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Child 0 sits just above the view and child 1 just below it. A scrollY of -height shows
        // child 0 in full, and +height shows child 1.
        getChildAt(0).layout(0, -height, width, 0)
        getChildAt(1).layout(0, height, width, 2 * height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isShown || !isScrollEnable) {
            return false
        }
        //判断是否是内容区域点击
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A down in the top 112dp, or in the bottom 200dp within the left 270dp, marks the
                // gesture as outside.
                var isHeadLayout = event.y < AppContextUtil.dp2px(112)
                var isBottomLayout = (event.y > height - AppContextUtil.dp2px(200) && event.x < AppContextUtil.dp2px(270))
                if (isHeadLayout || isBottomLayout) {
                    mDownOutSide = true
                    return false
                }
                mDownOutSide = false
            }
        }
        if (mDownOutSide) {
            return false
        }

        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Clearing the tracker makes the release speed reflect only this gesture.
            velocityTracker.clear()
            if (!isScroll) {
                scroller.abortAnimation()
            }
            // Resetting the direction lets the first move of the new gesture set it again.
            touchOrientation = ORIENTATION_NONE
        }

        velocityTracker.addMovement(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (isScroll) {
                    return false
                }
                downX = event.x
                downY = event.y
                downScrollY = scrollY.toFloat()
            }
            MotionEvent.ACTION_UP -> {
                //1. 判断浮层展示百分比
                //2. 根据惯性滑动方向判断剩余部分的滑动自动延长
                // or 综合滑动速度（惯性） + 滑动位置直接计算
                if (scrollY < -skipFactor * height) {
                    // With a height of 2000, a release at scrollY -600 passes -500 and goes to the
                    // page above.
                    targetPager = -1
                } else if (scrollY > skipFactor * height) {
                    targetPager = 1
                } else {
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity)
                    val yVel = velocityTracker.yVelocity
                    // Only the size of the velocity is checked. For a 2000px height, a speed above
                    // 2000 px/s and an offset past 62.5px (0.25 * 0.125 of the height) switch to
                    // that side, and otherwise the view snaps back.
                    targetPager = if (Math.abs(yVel) > 2000 && scrollY < -skipFactor * height * 0.125) {
                        -1
                    } else if (Math.abs(yVel) > 2000 && scrollY > skipFactor * height * 0.125) {
                        1
                    } else {
                        0
                    }
                }
                // The distance is chosen so the scroll ends at 0, +height or -height. For example,
                // scrollY 600 with target 1 and height 2000 gives 1400.
                val delY = when (targetPager) {
                    0 -> -scrollY
                    1 -> {
                        -scrollY + height
                    }
                    else -> {
                        -scrollY - height
                    }
                }
                scroller.startScroll(0, scrollY, 0, delY)
                ViewCompat.postInvalidateOnAnimation(this)
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchOrientation == ORIENTATION_NONE) {
                    if (event.y - downY > 0) {
                        touchOrientation = ORIENTATION_UP
                    } else if (event.y - downY < 0) {
                        touchOrientation = ORIENTATION_DOWN
                    }
                }
                // The finger's travel is added to the starting offset, so moving the finger up
                // 300px from 0 gives 300 and reveals child 1.
                val scrollY = (downScrollY + downY - event.y).toInt()
                scrollTo(0, fixScrollY(scrollY))
            }
            else -> {
            }
        }
        return false
    }

    private fun fixScrollY(currentScrollY: Int): Int {
        var scrollY = currentScrollY
        // First the offset is clamped to within one height either way.
        if (scrollY < -height) {
            scrollY = -height
        } else if (scrollY > height) {
            scrollY = height
        }
        // On page 0, the first move's direction keeps the drag on one side of 0. Reversing past
        // the start stops at 0 instead of reaching the other child.
        if (currentPager == 0) {
            if (touchOrientation == ORIENTATION_UP) {
                scrollY = Math.min(0, scrollY)
            } else {
                scrollY = Math.max(0, scrollY)
            }
        }
        return scrollY
    }


    override fun computeScroll() {
        // While the animation runs, each frame moves to the scroller's position and asks for
        // another frame.
        if (scroller.computeScrollOffset()) {
            isScroll = true
            scrollTo(0, scroller.currY)
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            isScroll = false
            // When the animation ends, the listener is notified only if the page really changed.
            if (currentPager != targetPager) {
                currentPager = targetPager
                if (onPageChangeListener != null) {
                    onPageChangeListener!!.onPageChanged(currentPager)
                }
            }
        }
    }

    /**
     * 滑动回起始位置
     */
    fun scrollBack() {
        // If the view is already at rest at 0, nothing is done.
        if (scrollY == 0) return
        // Setting the target to 0 makes computeScroll report page 0 if the current page was -1 or
        // 1.
        targetPager = 0
        val delY = -scrollY
        scroller.startScroll(0, scrollY, 0, delY)
        ViewCompat.postInvalidateOnAnimation(this)
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        onPageChangeListener = listener
    }

    companion object {
        private val ORIENTATION_NONE = -1
        private val ORIENTATION_UP = 1
        private val ORIENTATION_DOWN = 0
    }
}
