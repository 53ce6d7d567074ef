// Stand-in for Orbit MVI 8 core (org.orbitmvi.orbit.Container/ContainerHost): state in a StateFlow, side effects in a channel.
package org.orbitmvi.orbit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.syntax.simple.SimpleContext
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import java.util.concurrent.atomic.AtomicBoolean

/** Holds a screen's state and its one-off side effects; intents run in the container's scope. */
interface Container<STATE : Any, SIDE_EFFECT : Any> {
    /** The current state; every reduce replaces it. */
    val stateFlow: StateFlow<STATE>

    /** Side effects in the order they were posted; each one goes to one collector. */
    val sideEffectFlow: Flow<SIDE_EFFECT>

    /** Launches [transformer] in the container's scope. */
    fun intent(transformer: suspend SimpleSyntax<STATE, SIDE_EFFECT>.() -> Unit): Job
}

/** Implemented by a class that owns a [Container]. */
interface ContainerHost<STATE : Any, SIDE_EFFECT : Any> {
    val container: Container<STATE, SIDE_EFFECT>
}

/**
 * A container whose intents run in this scope. [onCreate] runs once, before the first intent,
 * or when the state or side effects are first collected.
 */
fun <STATE : Any, SIDE_EFFECT : Any> CoroutineScope.container(
    initialState: STATE,
    onCreate: (suspend SimpleSyntax<STATE, SIDE_EFFECT>.() -> Unit)? = null
): Container<STATE, SIDE_EFFECT> = RealContainer(this, initialState, onCreate)

internal class RealContainer<STATE : Any, SIDE_EFFECT : Any>(
    private val scope: CoroutineScope,
    initialState: STATE,
    private val onCreate: (suspend SimpleSyntax<STATE, SIDE_EFFECT>.() -> Unit)?
) : Container<STATE, SIDE_EFFECT> {

    private val state = MutableStateFlow(initialState)
    private val sideEffects = Channel<SIDE_EFFECT>(Channel.BUFFERED)
    private val created = AtomicBoolean(onCreate == null)

    private val syntax = SimpleSyntax<STATE, SIDE_EFFECT>(
        readState = { state.value },
        reducer = { reducer -> state.update { SimpleContext(it).reducer() } },
        poster = { sideEffects.send(it) }
    )

    override val stateFlow: StateFlow<STATE>
        get() {
            runOnCreate()
            return state.asStateFlow()
        }

    override val sideEffectFlow: Flow<SIDE_EFFECT> =
        sideEffects.receiveAsFlow().onStart { runOnCreate() }

    override fun intent(transformer: suspend SimpleSyntax<STATE, SIDE_EFFECT>.() -> Unit): Job {
        runOnCreate()
        return scope.launch { syntax.transformer() }
    }

    private fun runOnCreate() {
        val block = onCreate ?: return
        if (created.compareAndSet(false, true)) {
            scope.launch { syntax.block() }
        }
    }
}
