/*
 * Shows pages as a vertical stack of cards that only code can advance, because both touch handlers
 * return false. Each constructor first swaps in CustomScroller through reflection, then sets the
 * vertical orientation, which installs VerticalPageTransformer. The transformer cancels
 * ViewPager's sideways offset and moves pages vertically instead: the next page rises from below,
 * while earlier pages stay behind it, shrunk, lifted and dimmed.
 */
package ru.altavan.app.ui.main.activation.cards

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field
import ru.altavan.app.Logger

class CardsViewPager : ViewPager {
    private var mScroller: CustomScroller? = null
    private var mSwipeOrientation = 0
    private inner class CustomScroller(context: Context?, interpolator: Interpolator?) : Scroller(context, interpolator) {
        /**
         * Both startScroll overloads pass this 800 ms in place of any duration they receive, so
         * every page change takes the same time.
         */
        private var durationMs = 800
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, durationMs)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, durationMs)
        }

    }

    constructor(context: Context) : super(context) {
        changeScrollerUsingReflection()
        setSwipeOrientation()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        changeScrollerUsingReflection()
        setSwipeOrientation()
    }

    private fun setSwipeOrientation() {
        // The orientation is always VERTICAL, so initSwipeMethods always installs the transformer.
        mSwipeOrientation = VERTICAL
        initSwipeMethods()
    }

    private fun initSwipeMethods() {
        if (mSwipeOrientation == VERTICAL) {
            // Passing false draws pages first to last, so later pages paint over earlier ones.
            setPageTransformer(false, VerticalPageTransformer())
        }
    }

    // Replaces ViewPager's private scroller with one that uses a fixed scroll duration.
    private fun changeScrollerUsingReflection() {
        try {
            // If ViewPager has no accessible field with this name, the catch logs the error and
            // the stock scroller stays in place.
            val scrollerField: Field = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            mScroller = CustomScroller(getContext(), DecelerateInterpolator())
            scrollerField[this] = mScroller
        } catch (e: Exception) {
            Logger.writeCommonDebugLog("Confirmation cards error", "reflection error")
        }
    }

    // User touches are ignored, so the pages cannot be swiped.
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    private inner class VerticalPageTransformer : PageTransformer {
        private val topShift = 0.025f
        private val scaleShift = 1f - topShift * 1.5f
        /**
         * With topShift 0.025, scaleShift is 1 - 0.0375 = 0.9625 and scaleShiftBack is 1 -
         * 0.9625*0.95 = 0.085625.
         */
        private val scaleShiftBack = 1f - scaleShift * 0.95f
        override fun transformPage(page: View, position: Float) {
            // Covers earlier pages up to two places back: at position -1 the scale is 0.9625 -
            // 0.085625 = 0.876875 and translationY is -0.0625 of the height, so the card sits
            // slightly higher.
            if (position < 0 && position > -2) {
                page.scaleX = scaleShift + scaleShiftBack * position
                page.scaleY = scaleShift + scaleShiftBack * position
                // Cancels ViewPager's sideways offset, so the pages stay in one column.
                page.translationX = page.width * -position
                page.translationY = page.height * -position * topShift * -2.5f
                page.alpha = if (position <= -0.7f && position >= -1) 0.7f else 0.9f
            } else if (position == 0.0f) {
                page.scaleX = scaleShift
                page.scaleY = scaleShift
                page.translationX = 0f
                page.translationY = 0f
                page.alpha = 1.0f
            } else if (position > 0) {
                page.scaleX = scaleShift
                page.scaleY = scaleShift
                page.translationX = page.width * -position
                // At position 1 the page sits one full height below and slides up as its position
                // nears 0.
                page.translationY = page.height * position
                page.alpha = 1.0f
            } else {
                page.alpha = 1f
            }
        }
    }

    companion object {
        private const val VERTICAL = 1
    }
}
