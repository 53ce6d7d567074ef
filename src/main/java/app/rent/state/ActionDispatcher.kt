/*
 * Passes ride actions from dispatch callers to every current collector of actions.
 */
package app.rent.state

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ActionDispatcher {
    private val _actions = MutableSharedFlow<ActivityAction>()
    val actions: SharedFlow<ActivityAction> = _actions.asSharedFlow()

    /**
     * With no replay, an action emitted while nothing collects is lost.
     */
    suspend fun dispatch(action: ActivityAction) {
        _actions.emit(action)
    }
}
