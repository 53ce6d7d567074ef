/*
 * Starts and cancels layout-declared animators for views, tracking each running one under a scope
 * id and animator id pair. start finds the declaration by walking from the target view up through
 * its parents and replaces any animator already running under the same key. It then builds the
 * animator through AnimatorFactory and attaches listeners that drop the map entry when it ends or
 * is cancelled. cancel and cancelAll stop animators and clear their entries from that same shared
 * map.
 */
package midetec

import android.animation.Animator
import android.view.View
import app.registry.DivAnimator
import app.registry.DivAnimatorAction
import core.DivView
import easing.AnimatorFactory
import expression.ExpressionResolver
import logging.ErrorLogger
import widget.DivWrapperView

class DivAnimatorController(
    private val divView: DivView
) {
    /**
     * Holds an entry from start until that animator ends or is cancelled.
     */
    private val animators: MutableMap<Pair<String, String>, Animator> = mutableMapOf()

    // Walks up the view hierarchy until an animator with the given id is declared
    private fun findAnimator(view: View, animatorId: String): DivAnimator? =
        when (view) {
            is DivWrapperView -> view.div?.base()?.animators()
                ?.let { animators -> findAnimatorById(animators, animatorId) }
                ?: (view.parent as? View)?.let { parent -> findAnimator(parent, animatorId) }

            is DivView -> {
                // Reaching the root DivView means no ancestor declared a single match, so the miss
                // is logged; a parent chain that ends without a DivView returns null without
                // logging.
                ErrorLogger.logError(
                    divView,
                    RuntimeException("Unable to find animator with id '$animatorId'")
                )
                null
            }

            else -> (view.parent as? View)?.let { parent -> findAnimator(parent, animatorId) }
        }

    private fun findAnimatorById(animators: List<DivAnimator>?, id: String): DivAnimator? {
        if (animators == null) {
            return null
        }

        // An id declared twice or more is treated like no match, so findAnimator keeps searching
        // at the parent view.
        val candidates = animators.filter { it.properties().id == id }

        return when {
            candidates.isEmpty() -> null
            candidates.size > 1 -> null
            else -> candidates.first()
        }
    }

    fun cancelAll() {
        // The values are copied first because cancel fires the cancel listener, which removes from
        // this same map while it would otherwise be iterated.
        animators.values.toList().forEach(Animator::cancel)
        animators.clear()
    }

    fun start(
        scopeId: String,
        targetView: View,
        action: DivAnimatorAction,
        resolver: ExpressionResolver
    ) {
        val divAnimatorId = action.animatorId
        val divAnimator = findAnimator(targetView, divAnimatorId) ?: return
        val key = scopeId to divAnimatorId

        // The old animator is removed before it is cancelled and before the new one is stored, so
        // its listener's remove(key) finds an empty slot and cannot drop the new entry.
        if (animators.containsKey(key)) {
            animators.remove(key)?.cancel()
        }

        // If no animator can be built, the previous one under this key stays cancelled and nothing
        // replaces it.
        val animator = AnimatorFactory.create(divView, divAnimator, action, resolver) ?: return

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                animators.remove(key)
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
                animators.remove(key)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // The entry is stored before start so the listeners have an entry to remove.
        animators[key] = animator
        animator.start()
    }

    fun cancel(scopeId: String, animatorId: String) {
        val key = scopeId to animatorId
        animators.remove(key)?.cancel()
    }
}
