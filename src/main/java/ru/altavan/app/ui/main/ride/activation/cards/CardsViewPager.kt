/*
 * A ViewPager that shows activation cards as a vertical stack and ignores touch, so pages change
 * only from code. Both constructors first swap the pager's scroller by reflection, so each page
 * change animates for 800 ms with deceleration. They then install VerticalPageTransformer, which
 * cancels the default sideways shift and instead scales, lifts and dims cards behind the current
 * one while sliding later cards downward.
 */
package ru.altavan.app.ui.main.ride.activation.cards

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import ru.altavan.app.analytics.Logger

class CardsViewPager : ViewPager {

    companion object {
        private const val VERTICAL = 1
    }

    private var mScroller: CustomScroller? = null
    private var mSwipeOrientation = 0

    constructor(context: Context) : super(context) {
        changeScrollerUsingReflection()
        setSwipeOrientation()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        changeScrollerUsingReflection()
        setSwipeOrientation()
    }

    private fun setSwipeOrientation() {
        mSwipeOrientation = VERTICAL
        initSwipeMethods()
    }

    private fun initSwipeMethods() {
        if (mSwipeOrientation == VERTICAL) {
            setPageTransformer(false, VerticalPageTransformer())
        }

    }

    private fun changeScrollerUsingReflection() {
        try {
            // Reads ViewPager's private mScroller field; if the lookup or assignment throws, only
            // a debug log is written and the stock scroller keeps its default timing.
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            mScroller = CustomScroller(context, DecelerateInterpolator())
            scrollerField[this] = mScroller
        } catch (e: Exception) {
            Logger.writeCommonDebugLog("Confirmation cards error", "reflection error")
        }
    }

    private inner class CustomScroller
    (context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {

        private var durationMs = 800

        // The caller's duration is dropped, so every scroll started through this scroller takes
        // durationMs.
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, durationMs)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, durationMs)
        }
    }

    private inner class VerticalPageTransformer : ViewPager.PageTransformer {
        /**
         * Card top shift between cards
         */
        private val topShift = 0.025f
        /**
         * Background center card scale. Source value is 1.
         */
        private val scaleShift = (1 - topShift * 1.5f)
        /**
         * Changes in scale on background card to scroll change ratio.
         */
        private val scaleShiftBack = 1 - (scaleShift * 0.95f)

        override fun transformPage(page: View, position: Float) {
            // Cards behind the current one, up to two pages back. With scaleShift 0.9625 and
            // scaleShiftBack 0.085625, a card at position -1 gets scale 0.876875. Its translationX
            // of one width undoes the pager's horizontal offset, and its translationY of -0.0625
            // of the height lifts it above the top card.
            if (position < 0 && position > -2) {
                //animation for card on background
                page.scaleX = scaleShift + scaleShiftBack * position
                page.scaleY = scaleShift + scaleShiftBack * position
                page.translationX = page.width * -position
                page.translationY = (page.height * -position * topShift * -2.5f)
                // Cards between -1 and -0.7 are dimmed to 0.7; other cards behind get 0.9.
                page.alpha = if (position <= -0.7f && position >= -1f) 0.7f else 0.9f
            } else if (position == 0f) {
                //animation for top card
                page.scaleX = scaleShift
                page.scaleY = scaleShift
                page.translationX = 0f
                page.translationY = 0f
                page.alpha = 1f
            } else if (position > 0) {
                //translate card to background
                page.scaleX = scaleShift
                page.scaleY = scaleShift
                // Later cards keep the top-card scale and slide straight down by position times
                // height, so at position 1 a card sits one full height below.
                page.translationX = page.width * -position
                page.translationY = (position * page.height)
                page.alpha = 1f
            } else
                page.alpha = 1f
        }
    }

    /**
     * Both handlers return false, so the pager never starts a drag or consumes a touch.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

}
