/*
 * Declares the ride ordering contract: one in-memory order slot that is set and read
 * synchronously, plus suspend calls that order, book, cancel and activate vehicles, fetch rent
 * state and cost, upload an end-of-rent photo, list activities and paged orders, and download an
 * insurance PDF. Only the order cache and the bike lookups are non-suspending.
 */
package ru.altavan.app.data.repository.ordering

import okhttp3.ResponseBody

import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.ActivityResponse
import ru.altavan.app.data.api.model.BookingResponse
import ru.altavan.app.data.api.model.MakeBikeOrderResponse
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.ModelOrderRule
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.OrdersPageResponse
import ru.altavan.app.data.api.model.RentCostResponse
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.ui.main.ride.activation.data.RentFinishAllowEntity

interface OrderingRepository {

    /**
     * getOrderCache returns a nullable Order, so readers must cope with no order having been
     * stored through this setter.
     */
    fun setOrderCache(order: Order)

    fun getOrderCache(): Order?

    suspend fun orderBike(
        id: String,
        location: MapCoordinates,
        qrScanned: Boolean = false,
        withInsurance: Boolean = false
    ): MakeBikeOrderResponse

    suspend fun getOrder(orderId: String): ActivityResponse

    suspend fun getActivatedRent(
        identifier: String,
        latitude: Double,
        longitude: Double
    ): RentFinishAllowEntity

    suspend fun getRentCost(
        identifier: String,
        latitude: Double,
        longitude: Double
    ): RentCostResponse

    suspend fun sendRentEndPhoto(orderId: String, imgDataBase64: String)

    suspend fun refreshTransportLocation(transportId: String)

    suspend fun getModelOrderRulesSuspend(): List<ModelOrderRule>

    suspend fun bookBike(id: String, latitude: Double, longitude: Double): BookingResponse

    suspend fun cancelBook(id: String)

    suspend fun getActivities(): ActivitiesResponse

    /**
     * Callers that pass no argument get page 1, so page numbering starts at 1.
     */
    suspend fun getOrders(pageNumber: Int = 1): OrdersPageResponse

    suspend fun cancelActivation(id: String, location: MapCoordinates)

    fun getCachedBikes(): List<Vehicle>

    fun getBike(id: String): Vehicle?

    suspend fun getInsurancePdf(orderId: String): ResponseBody

    suspend fun repeatOpening(id: String)
}
