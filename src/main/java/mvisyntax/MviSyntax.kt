package mvisyntax

import kotlinx.coroutines.Job
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleContext
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.intent as orbitIntent
import org.orbitmvi.orbit.syntax.simple.reduce as orbitReduce

/** The simple syntax under the names the debts sheet's presenter calls: runs [block] on the host's container. */
fun <STATE : Any, SIDE_EFFECT : Any> ContainerHost<STATE, SIDE_EFFECT>.intent(
    block: suspend SimpleSyntax<STATE, SIDE_EFFECT>.() -> Unit
): Job = orbitIntent(block)

/** Replaces the state with what [reducer] returns for the current one. */
suspend fun <STATE : Any, SIDE_EFFECT : Any> SimpleSyntax<STATE, SIDE_EFFECT>.reduce(
    reducer: SimpleContext<STATE>.() -> STATE
) = orbitReduce(reducer)

/** Posts [effect] to the container's side effects. */
suspend fun <STATE : Any, SIDE_EFFECT : Any> SimpleSyntax<STATE, SIDE_EFFECT>.postEffect(effect: SIDE_EFFECT) =
    postSideEffect(effect)
