/*
 * Keeps bike activity state in memory and forwards the bike-model request to the gateway on the IO
 * dispatcher. The last sent response and the current order array are plain var fields. The put and
 * update methods replace them whole, and the getters and getActivity read them back.
 */
package ru.altavan.app.data.repository.bikes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.BikeModelEntriesResponse
import ru.altavan.app.data.api.service.GatewayService

class BikesRepositoryImpl(
        private val bikesharingBikeServiceSuspend: GatewayService
) : BikesRepository {

    private var lastSentActivityResponse: ActivitiesResponse? = null
    /**
     * Starts as five nulls. updateOrderActivities stores the caller's array itself, so
     * getCurrentActivities returns that same instance and later outside changes to it show up
     * here.
     */
    private var currentOrderActivities= arrayOfNulls<ActivityData?>(5)

    override fun getLastActivities(): ActivitiesResponse? = lastSentActivityResponse

    override fun putActivities(activity: ActivitiesResponse) {
        lastSentActivityResponse = activity
    }

    /**
     * withContext moves the network call off the caller's dispatcher, and any exception from the
     * service reaches the caller.
     */
    override suspend fun getBikeModelSuspend(): BikeModelEntriesResponse = withContext(Dispatchers.IO) {
        return@withContext bikesharingBikeServiceSuspend.getBikeModel()
    }

    override fun updateOrderActivities(array: Array<ActivityData?>) {
        currentOrderActivities = array
    }

    override fun getCurrentActivities(): Array<ActivityData?> {
        return currentOrderActivities
    }

    /**
     * Nulls are skipped and the first match wins. replace removes every "S." on both sides before
     * the comparison, so "S.ab12" matches "AB12".
     */
    override fun getActivity(id: String): ActivityData? {
        // Identifiers are compared case-insensitively with the "S." prefix stripped
        return currentOrderActivities.filterNotNull()
                .find {
                    it.vehicle.vehicleInfo.identifier
                            .replace("S.", "")
                            .equals(id.replace("S.", ""), ignoreCase = true)
                }
    }
}
