/*
 * Fetches activities from the ordering repository and, on success, publishes the mapped list to
 * activities, then emits each item to activityEvents; a failed result emits nothing.
 */
package ru.altavan.base_websocket.impl

import app.result2.Result2
import kotlinx.coroutines.CoroutineScope

internal class ActivitiesEmitter(private val impl: WebsocketInteractorImpl) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val activitiesResult = impl.orderingRepository.getActivities()
        if (activitiesResult is Result2.Success) {
            // A null activities field becomes an empty list, so an empty snapshot is still
            // published.
            val activities =
                activitiesResult.data.activities?.map(impl.activityMapper::toWebsocketActivity)
                    ?: emptyList()
            impl.activities.emit(activities)
            activities.forEach { impl.activityEvents.emit(it) }
        }
    }
}
