package container

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import mvi.container.ContainerContext

/**
 * STATE and SIDE_EFFECT are bounded by Any, so a state or side effect is never null.
 */
interface Container<STATE : Any, SIDE_EFFECT : Any> {
    /**
     * The flow which represents the state of this [Container].
     */
    fun stateFlow(): StateFlow<STATE>

    /**
     * Executes an action on this [Container].
     *
     * @param orbitIntent the intent block to be run on this [Container].
     *
     * @return the job of the supplied [orbitIntent]
     */
    suspend fun intent(
        orbitIntent: suspend ContainerContext<STATE, SIDE_EFFECT>.() -> Unit
    ): Job

    /**
     * The side effect stream of this [Container].
     */
    fun sideEffectFlow(): Flow<SIDE_EFFECT>

    /**
     * This returns the same Flow type as sideEffectFlow, but it is a separate member.
     */
    fun sideEffectChannel(): Flow<SIDE_EFFECT>

    /**
     * A further flow of the state of this [Container].
     */
    fun stateFlowCopy(): StateFlow<STATE>
}
