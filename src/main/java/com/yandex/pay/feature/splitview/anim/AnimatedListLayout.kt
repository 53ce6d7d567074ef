/*
 * A vertical list that compares each submitted list of states with its current entries by uuid and
 * animates the difference. Lists enter through a shared flow and are applied one at a time once a
 * coroutine scope is attached. In each update, removed items animate out first. The children are
 * then re-added in the new order under a ChangeBounds transition, and add and update animators
 * start when that transition begins.
 */
package com.yandex.pay.feature.splitview.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import androidx.core.animation.doOnEnd
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.yandex.pay.core.widgets.layouts.coroutunes.CoroutinesLinearLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import ty.AnimationAction
import ty.AnimationState
import ty.doOnTransitionStart

internal abstract class AnimatedListLayout<TState : AnimationState> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CoroutinesLinearLayout(context, attrs, defStyleAttr) {

    private var entries = emptyList<ListEntry<TState>>()

    /**
     * One buffer slot with DROP_OLDEST means tryEmit never fails: lists sent while an update is
     * running collapse into the newest one. With no collector, a shared flow without replay
     * discards them.
     */
    private val updatesFlow = MutableSharedFlow<List<TState>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        orientation = VERTICAL
    }

    override fun onScopeAttached(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            updatesFlow.collect { submitList(it) }
        }
    }

    fun updateList(list: List<TState>) {
        updatesFlow.tryEmit(list)
    }

    protected abstract fun createItemLayout(state: TState): AnimatedConstraintLayout<TState>

    /**
     * Suspends until the update animators end, so the collector cannot start the next diff
     * mid-animation.
     */
    private suspend fun submitList(list: List<TState>) = suspendCancellableCoroutine { cont ->
        val listUpdate = diffEntries(list)
        val animations = buildAnimations(listUpdate)
        // newList keeps the incoming order and pairs each state with its reused or newly created
        // entry.
        val newEntries = (listUpdate.newEntries + listUpdate.updatedEntries)
        val newList = list.mapNotNull { state ->
            newEntries.find { it.state.uuid == state.uuid }
        }

        val changeBounds = ChangeBounds()
        animations.removeAnimator.doOnEnd {
            removeAllViews()
            newList.forEach { addView(it.view) }

            changeBounds.setDuration(200)
            changeBounds.doOnTransitionStart {
                animations.updateAnimator.doOnEnd {
                    // If the coroutine is cancelled before it resumes, the views are placed again
                    // directly in their final states, without animation.
                    cont.resume(Unit, onCancellation = { replaceViews(newList) })
                }
                animations.updateAnimator.start()
            }
            // Records the children's current bounds and animates them to where they land after the
            // re-added views are laid out.
            TransitionManager.beginDelayedTransition(this, changeBounds)
        }
        animations.removeAnimator.start()

        // Entries switch to the new list as soon as the remove animation starts, before any
        // animation finishes.
        entries = newList
    }

    /**
     * Items are matched by uuid. For current [a, b] and incoming [b, c], new is [c] with a fresh
     * view and generated id, updated is [b] with its existing view and the new state, and removed
     * is [a].
     */
    private fun diffEntries(list: List<TState>): ListUpdate {
        val newEntries = list
            .filter { state -> entries.none { it.state.uuid == state.uuid } }
            .map { ListEntry(it, createItemLayout(it).apply { id = generateViewId() }) }

        val removedEntries = entries
            .filter { entry -> list.none { it.uuid == entry.state.uuid } }

        val updatedEntries = entries
            .mapNotNull { entry ->
                list.find { it.uuid == entry.state.uuid }?.let { newState ->
                    entry.copy(state = newState)
                }
            }

        return ListUpdate(newEntries, updatedEntries, removedEntries)
    }

    /**
     * Each remove animator detaches its view when it ends, and the remove set runs for 200 ms. Add
     * animators (200 ms) and update animators (100 ms) play together in the second set.
     */
    private fun buildAnimations(listUpdate: ListUpdate): AnimationPair {
        val removeAnimations = listUpdate.removedEntries.map { entry ->
            entry.view.createAnimator(entry.state, AnimationAction.REMOVE)
                .apply { doOnEnd { removeView(entry.view) } }
        }

        val addAnimations = listUpdate.newEntries.map { entry ->
            entry.view.createAnimator(entry.state, AnimationAction.ADD).apply { duration = 200 }
        }

        val updateAnimations = listUpdate.updatedEntries.map { entry ->
            entry.view.createAnimator(entry.state, AnimationAction.UPDATE).apply { duration = 100 }
        }

        val updateAnimator = AnimatorSet().apply { playTogether(addAnimations + updateAnimations) }
        val removeAnimator = AnimatorSet().apply {
            playTogether(removeAnimations)
            duration = 200
        }

        return AnimationPair(updateAnimator, removeAnimator)
    }

    /**
     * Puts each entry's view back in list order and applies its state with no animation.
     */
    private fun replaceViews(newEntries: List<ListEntry<TState>>) {
        removeAllViews()
        newEntries.forEach { entry ->
            addView(entry.view)
            entry.view.bindState(entry.state)
        }
    }

    private data class ListEntry<TState : AnimationState>(
        val state: TState,
        val view: AnimatedConstraintLayout<TState>
    )

    private inner class ListUpdate(
        val newEntries: List<ListEntry<TState>>,
        val updatedEntries: List<ListEntry<TState>>,
        val removedEntries: List<ListEntry<TState>>,
    )

    private inner class AnimationPair(
        val updateAnimator: Animator,
        val removeAnimator: Animator,
    )
}
