/*
 * Declares close and loading flows, plus close, retry and suspending switch or restore actions.
 */
package app.subscription.presentation

import kotlinx.coroutines.flow.Flow

interface ScreenActionsHandler {

    val closeEvents: Flow<Unit>
    val loadingState: Flow<Boolean>

    fun onClose()
    fun onRetry()

    suspend fun confirmSwitch()
    suspend fun cancelSwitch()
    suspend fun restoreSubscription()

}
