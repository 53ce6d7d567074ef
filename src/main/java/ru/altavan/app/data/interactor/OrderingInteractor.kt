/*
 * Runs rental-order calls to GatewayService on Dispatchers.IO and returns their results to
 * suspending callers. Order lookups and finish calls unwrap replies with !!, so a null reply or a
 * missing order becomes a NullPointerException in the caller's coroutine. Listing activities also
 * logs each activity's status between START and END lines under one tag.
 */
package ru.altavan.app.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.ActivityResponse
import ru.altavan.app.data.api.model.BikeEndOrderRequestBody
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.OrdersPageResponse
import ru.altavan.app.data.api.model.ScooterFinishOrderRequestBody
import ru.altavan.app.data.api.model.VehicleFinishPhoto
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.utils.log

class OrderingInteractor(private val service: GatewayService) {

    suspend fun openScooterElectroLock(scooterIdentifier: String): Unit = withContext(Dispatchers.IO) {
        service.openScooterElectroLock(scooterIdentifier)
    }

    suspend fun getActivities(): ActivitiesResponse = withContext(Dispatchers.IO) {
        service.getActivity().also { response ->
            log(tag = "Socket_Logs", message = "START List of Activities")
            log(tag = "Socket_Logs", message = "is socket ${response.isSocket}")
            // A null status is logged as fallback text, so every activity still gets exactly one
            // log line.
            response.activities.forEach { activity ->
                log(
                    tag = "Socket_Logs",
                    message = activity.status?.toString() ?: "Undefined activity status"
                )
            }
            log(tag = "Socket_Logs", message = "END List of Activities")
        }
    }

    suspend fun getOrder(orderId: String): ActivityResponse = withContext(Dispatchers.IO) {
        service.getOrder(orderId)!!
    }

    /**
     * pageNumber defaults to 1, so a call without arguments fetches the first page.
     */
    suspend fun getOrders(pageNumber: Int = 1): OrdersPageResponse =
        withContext(Dispatchers.IO) {
            service.getOrders(pageNumber)!!
        }

    suspend fun finishBicycleOrder(bikeIdentifier: String): Order = withContext(Dispatchers.IO) {
        // The response's order field is forced non-null, so a reply without an order throws here.
        service.finishBicycleOrder(BikeEndOrderRequestBody(bikeIdentifier)).order!!
    }

    suspend fun finishScooterOrder(
        scooterIdentifier: String,
        userCoordinates: MapCoordinates,
        photos: List<VehicleFinishPhoto>
    ): Order = withContext(Dispatchers.IO) {
        // The user's coordinates are split into separate latitude and longitude fields, and the
        // photos are passed on as given.
        service.finishOrder(
            ScooterFinishOrderRequestBody(
                scooterIdentifier = scooterIdentifier,
                latitude = userCoordinates.latitude,
                longitude = userCoordinates.longitude,
                photos = photos
            )
        ).order!!
    }

}
