package ru.altavan.app.data.repository

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.MakeBikeOrderResponse
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.ModelOrderRule
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.OrdersPageResponse
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleFinishPhoto
import ru.altavan.app.ui.main.activation.data.RentFinishAllowEntity

/**
 * Order, booking and rent calls. Remote results come back as Rx Single or Completable, while the
 * cache and bike lookups return directly.
 */
interface OrderingRepository {
    /**
     * Returns a page of user orders.
     */
    fun getOrders(pageNumber: Int = 1): Single<OrdersPageResponse>

    /**
     * Finish active order and send the vehicle finish photos
     */
    fun confirmEndOrder(
        bikeIdentifier: String,
        latitude: Double,
        longitude: Double,
        photos: List<VehicleFinishPhoto>
    ): Completable

    fun sendRentRating(orderId: String, rating: Int): Completable

    /**
     * The photo travels as Base64 text, about 4/3 of the raw size: a 300 KB image becomes a 400 KB
     * string.
     */
    fun sendRentEndPhoto(orderId: String, imgDataBase64: String): Completable

    /**
     * Takes null as well as an order. getOrderCache emits an Order?, so readers must handle the
     * empty case.
     */
    fun setOrderCache(order: Order?)

    fun getOrderCache(): Single<Order?>

    /**
     * Synchronous, unlike the network calls in this interface.
     */
    fun getCachedBikes(): MutableList<Vehicle>

    /**
     * The result is nullable, so callers must handle a vehicle that is not found.
     */
    fun getBike(id: String): Vehicle?

    fun openBikeLock(
        id: String, location: MapCoordinates,
        qrScanned: Boolean = false, withInsurance: Boolean = false
    ): Single<MakeBikeOrderResponse>

    /**
     * @param id vehicle identifier
     * @param location last user latitude longitude
     * @param bluetoothToken bluetooth lock token
     * @param qrScanned scanned vs. picked bike
     */
    fun openBikeLockBl(
        id: String, location: MapCoordinates,
        bluetoothToken: Int, qrScanned: Boolean
    ): Single<MakeBikeOrderResponse>

    /**
     * @param scooterIdentifier vehicle identifier
     * @param location last user latitude longitude
     * @param bluetoothToken bluetooth lock token
     * @param qrScanned scanned vs. picked bike
     */
    fun openScooterLockBl(
        scooterIdentifier: String, location: MapCoordinates,
        bluetoothToken: Int, qrScanned: Boolean
    ): Single<MakeBikeOrderResponse>

    /**
     * Book bike for current user
     */
    fun bookBike(id: String, latitude: Double, longitude: Double): Single<MakeBikeOrderResponse>

    /**
     * Repeat bike lock opening
     */
    fun repeatOpening(id: String): Completable

    /**
     * Check if user can finish the active rent
     */
    fun getActivatedRent(
        identifier: String,
        latitude: Double, longitude: Double
    ): Single<RentFinishAllowEntity>

    /**
     * Resume bike rent activity
     */
    fun resumeActivity(bikeIdentifier: String, latitude: Double, longitude: Double): Completable

    /**
     * Confirm that vehicle is waiting for user
     */
    fun confirmWaiting(bikeIdentifier: String): Completable

    /**
     * Cancel vehicle booking
     */
    fun cancelBook(bikeIdentifier: String): Completable

    /**
     * Cancel order activation
     */
    fun cancelActivation(id: String, location: MapCoordinates): Completable

    /**
     * Get list of activities for current user
     */
    fun getActivities(): Single<ActivitiesResponse>

    /**
     * Get order rules for vehicle models
     */
    fun getModelOrderRules(): Single<List<ModelOrderRule>>

    /**
     * Get insurance pdf of the order as response body
     */
    fun getInsurancePdf(orderId: String): Single<ResponseBody>
}
