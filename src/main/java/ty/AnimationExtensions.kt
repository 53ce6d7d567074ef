/*
 * Adapts a plain lambda to a Transition listener; only onTransitionStart is overridden, and the
 * adapter's other callbacks do nothing.
 */
package ty

import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

/**
 * Runs action when the transition starts.
 */
fun Transition.doOnTransitionStart(action: (Transition) -> Unit) {
    addListener(object : TransitionListenerAdapter() {
        override fun onTransitionStart(transition: Transition) = action(transition)
    })
}
