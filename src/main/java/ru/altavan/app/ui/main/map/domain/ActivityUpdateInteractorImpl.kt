/*
 * Polls the ordering interactor for activities inside a cold flow. Each collector fetches a
 * response, emits it, waits one minute and repeats until its collection is cancelled. Every call
 * to subscribeOnActivity builds a new flow and stores it in a field, and cancel clears that field.
 */
package ru.altavan.app.ui.main.map.domain

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.interactor.OrderingInteractor

class ActivityUpdateInteractorImpl(
    private val orderingInteractor: OrderingInteractor
) : ActivityUpdateInteractor {

    private var activityFlow: Flow<ActivitiesResponse>? = null

    override fun cancel() {
        activityFlow = null
    }

    override fun subscribeOnActivity(): Flow<ActivitiesResponse> {
        cancel()
        return flow {
            while (true) {
                val activities = orderingInteractor.getActivities()
                emit(activities)
                // 60_000 ms gives one request per minute for each collector, with the first
                // request made as soon as collection starts.
                delay(ACTIVITY_DELAY)
            }
        }.also { activityFlow = it }
    }

    companion object {
        private const val ACTIVITY_DELAY = 60_000L
    }
}
