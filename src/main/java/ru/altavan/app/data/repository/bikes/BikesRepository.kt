/*
 * Declares the bike data used by the app: the last sent activities response, the current order's
 * activities, a lookup of one activity by identifier, and a suspending bike-model fetch.
 */
package ru.altavan.app.data.repository.bikes

import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.BikeModelEntriesResponse

interface BikesRepository {
    fun getLastActivities(): ActivitiesResponse?

    fun putActivities(activity: ActivitiesResponse)

    fun getActivity(id: String): ActivityData?

    suspend fun getBikeModelSuspend(): BikeModelEntriesResponse

    fun updateOrderActivities(array: Array<ActivityData?>)

    fun getCurrentActivities(): Array<ActivityData?>
}
