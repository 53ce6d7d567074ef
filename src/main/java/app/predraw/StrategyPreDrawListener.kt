/*
 * Pre-draw listener that runs its delegate first and then lets the strategy decide the final
 * result. This lets the strategy override a delegate that keeps cancelling frames.
 */
package app.predraw

import android.annotation.SuppressLint
import android.view.ViewTreeObserver

/** Delegate [OnPreDrawListener] to include filtering mechanism [PreDrawStrategy]. */
@SuppressLint("OnPreDrawListenerIssue")
class StrategyPreDrawListener @JvmOverloads constructor(
    private val delegate: ViewTreeObserver.OnPreDrawListener,
    private val overrideStrategy: PreDrawStrategy,
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val proceed = delegate.onPreDraw()
        // The strategy receives the delegate, not this wrapper, as its listener argument.
        return overrideStrategy.filterPreDraw(delegate, proceed)
    }
}
