package mvi.container

import Mh.N
import container.ContainerSettings
import subscription.SubscriptionCounter

data class ContainerContext<S : Any, SE : Any>(
    val settings: ContainerSettings,
    val postSideEffect: suspend (sideEffect: SE) -> Unit,
    val reduce: suspend (transformer: S.() -> S) -> Unit,
    private val subscribedCounter: SubscriptionCounter,
    private val stateFlow: N<S>,
) {


    /**
     * Re-read from stateFlow on every access rather than captured once at construction.
     */
    val state: S
        get() = stateFlow.value

}
