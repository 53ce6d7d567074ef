package app.predraw

import android.view.ViewTreeObserver

/**
 * Strategy deciding whether a pre-draw pass may proceed.
 */
fun interface PreDrawStrategy {
    /**
     * Filter [ViewTreeObserver.OnPreDrawListener.onPreDraw]
     */
    fun filterPreDraw(
        listener: ViewTreeObserver.OnPreDrawListener,
        proceed: Boolean,
    ): Boolean

    /**
     * Default strategy [FrameCancelStrategy] without callbacks.
     */
    object DefaultPreDrawStrategy : FrameCancelStrategy()
}
