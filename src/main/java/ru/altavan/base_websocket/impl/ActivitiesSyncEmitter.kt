/*
 * Loads activities from the ordering repository and, only on a successful result, maps them,
 * publishes the whole list to activities and then emits each one to activityEvents.
 */
package ru.altavan.base_websocket.impl

import app.result2.Result2
import kotlinx.coroutines.CoroutineScope

internal class ActivitiesSyncEmitter(private val impl: WebsocketInteractorImpl) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val activitiesResult = impl.orderingRepository.getActivities()
        if (activitiesResult is Result2.Success) {
            val activities =
                activitiesResult.data.activities?.map(impl.activityMapper::toWebsocketActivity)
                    ?: emptyList()
            impl.activities.emit(activities)

            // Individual events go out after the list emission, one per activity in list order; an
            // empty list emits none.
            activities.let {
                it.forEach { activity -> impl.activityEvents.emit(activity) }
            }
        }
    }
}
