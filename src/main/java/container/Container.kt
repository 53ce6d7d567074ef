package container

import Jh.G0_2
import Mh.N
import Mh.f_2
import mvi.container.a_2

/**
 * STATE and SIDE_EFFECT are bounded by Any, so a state or side effect is never null.
 */
interface Container<STATE : Any, SIDE_EFFECT : Any> {
    /**
     * The flow which represents the state of this [Container].
     */
    fun stateFlow(): N<STATE>

    /**
     * Executes an action on this [Container].
     *
     * @param orbitIntent the intent block to be run on this [Container].
     *
     * @return the job of the supplied [orbitIntent]
     */
    suspend fun intent(
        orbitIntent: suspend a_2<STATE, SIDE_EFFECT>.() -> Unit
    ): G0_2

    /**
     * The side effect stream of this [Container].
     */
    fun sideEffectFlow(): f_2<SIDE_EFFECT>

    /**
     * This returns the same f_2 type as sideEffectFlow, but it is a separate member.
     */
    fun sideEffectChannel(): f_2<SIDE_EFFECT>

    /**
     * A further flow of the state of this [Container].
     */
    fun stateFlowCopy(): N<STATE>
}
