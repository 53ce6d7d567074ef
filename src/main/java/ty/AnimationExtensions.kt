package ty

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

/**
 * Runs action when the animator ends.
 */
fun Animator.doOnEnd(action: (Animator) -> Unit) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) = action(animation)
    })
}

/**
 * Runs action when the transition starts.
 */
fun Transition.doOnTransitionStart(action: (Transition) -> Unit) {
    addListener(object : TransitionListenerAdapter() {
        override fun onTransitionStart(transition: Transition) = action(transition)
    })
}
