// Stand-in for Orbit MVI 8 simple syntax (org.orbitmvi.orbit.syntax.simple): intent, reduce, postSideEffect.
package org.orbitmvi.orbit.syntax.simple

import kotlinx.coroutines.Job
import org.orbitmvi.orbit.ContainerHost

/** The receiver of a reducer: the state being replaced. */
class SimpleContext<STATE : Any>(val state: STATE)

/** The receiver of an intent block: reads the current state, reduces it and posts side effects. */
class SimpleSyntax<STATE : Any, SIDE_EFFECT : Any> internal constructor(
    private val readState: () -> STATE,
    internal val reducer: suspend (SimpleContext<STATE>.() -> STATE) -> Unit,
    internal val poster: suspend (SIDE_EFFECT) -> Unit
) {
    /** The state at the time of reading; it changes after each reduce. */
    val state: STATE get() = readState()
}

/** Replaces the state with what [reducer] returns for the current state. */
suspend fun <STATE : Any, SIDE_EFFECT : Any> SimpleSyntax<STATE, SIDE_EFFECT>.reduce(
    reducer: SimpleContext<STATE>.() -> STATE
) = this.reducer(reducer)

/** Sends [sideEffect] to the container's side-effect flow. */
suspend fun <STATE : Any, SIDE_EFFECT : Any> SimpleSyntax<STATE, SIDE_EFFECT>.postSideEffect(sideEffect: SIDE_EFFECT) =
    poster(sideEffect)

/** Runs [transformer] on the host's container and returns its job. */
fun <STATE : Any, SIDE_EFFECT : Any> ContainerHost<STATE, SIDE_EFFECT>.intent(
    transformer: suspend SimpleSyntax<STATE, SIDE_EFFECT>.() -> Unit
): Job = container.intent(transformer)
