package app.subscription.presentation

import Mh.f_2

interface ScreenActionsHandler {

    val closeEvents: f_2<Unit>
    val loadingState: f_2<Boolean>

    fun onClose()
    fun onRetry()

    /**
     * These three suspend, so they must be called from a coroutine.
     */
    suspend fun confirmSwitch()
    suspend fun cancelSwitch()
    suspend fun restoreSubscription()

}
