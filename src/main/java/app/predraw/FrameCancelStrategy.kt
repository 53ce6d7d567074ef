package app.predraw

import android.view.ViewTreeObserver

/**
 * Stateful [PreDrawStrategy] that cancels at most [maxCancelCount] frames in a row; once that
 * limit is reached, frames proceed until a frame proceeds by itself and resets the count.
 */
open class FrameCancelStrategy : PreDrawStrategy {
    private var maxCancelCount = 3
    private var cancelCount: Int = 0

    override fun filterPreDraw(
        listener: ViewTreeObserver.OnPreDrawListener,
        proceed: Boolean,
    ): Boolean {
        return when {
            proceed -> {
                // Any frame that proceeds on its own starts a new streak.
                cancelCount = 0
                true
            }
            // With maxCancelCount 3, three non-proceeding frames in a row are cancelled and the
            // fourth proceeds with count 4.
            cancelCount < maxCancelCount -> {
                ++cancelCount
                onFrameCancelled(listener, cancelCount)
                false
            }
            else -> {
                // Raising the count past the limit makes onCancelThreshold fire once per streak.
                // Later frames proceed silently until one proceeds by itself.
                if (cancelCount == maxCancelCount) {
                    ++cancelCount
                    onCancelThreshold(listener, cancelCount)
                }
                true
            }
        }
    }

    /** Called once in case of reaching the limit of cancelations, after this limit no new calls occurs. */
    protected open fun onCancelThreshold(
        listener: ViewTreeObserver.OnPreDrawListener,
        frameCancelCount: Int,
    ) = Unit

    /** Called every time the predraw is cancelled as long as not exceeding the [maxCancelCount]. */
    protected open fun onFrameCancelled(
        listener: ViewTreeObserver.OnPreDrawListener,
        frameCancelCount: Int,
    ) = Unit

    private companion object
}
