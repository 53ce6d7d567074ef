/*
 * Wraps a lambda as a pre-draw listener whose return value is filtered by a strategy.
 */
package app.predraw

import android.view.ViewTreeObserver

/**
 * The default strategy is a single object, so all listeners that use it share its cancel count.
 */
inline fun createPreDrawListener(
    overrideStrategy: PreDrawStrategy = PreDrawStrategy.DefaultPreDrawStrategy,
    crossinline action: () -> Boolean,
): ViewTreeObserver.OnPreDrawListener {
    val listener = ViewTreeObserver.OnPreDrawListener {
        action()
    }
    return StrategyPreDrawListener(
        delegate = listener,
        overrideStrategy = overrideStrategy,
    )
}
