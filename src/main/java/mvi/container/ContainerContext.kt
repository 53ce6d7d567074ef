/*
 * Bundles the settings and the side-effect and reduce callbacks handed to container logic, and
 * reads the current state from the backing StateFlow on every access.
 */
package mvi.container

import kotlinx.coroutines.flow.StateFlow
import container.ContainerSettings
import subscription.SubscriptionCounter

data class ContainerContext<S : Any, SE : Any>(
    val settings: ContainerSettings,
    val postSideEffect: suspend (sideEffect: SE) -> Unit,
    val reduce: suspend (transformer: S.() -> S) -> Unit,
    private val subscribedCounter: SubscriptionCounter,
    private val stateFlow: StateFlow<S>,
) {


    val state: S
        get() = stateFlow.value

}
