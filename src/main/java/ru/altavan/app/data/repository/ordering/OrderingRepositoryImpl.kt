/*
 * Sends ride-ordering calls to the gateway service, covering ordering, booking, reopening,
 * activation, rent cost and end-of-rent photos, and switches each call to the IO dispatcher. Each
 * wrapper builds the request body from its arguments and passes the service result on unchanged.
 * Two exceptions reshape the result: getModelOrderRulesSuspend stores the rules it fetches, and
 * getActivatedRent maps the rate response to a RentFinishAllowEntity with defaults for missing
 * fields. Two in-memory caches, a vehicle list and a single order, are read and written directly
 * on the caller's thread.
 */
package ru.altavan.app.data.repository.ordering

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.ActivationCancelBody
import ru.altavan.app.data.api.model.BikeIdentifierRequestBody
import ru.altavan.app.data.api.model.BookingRequest
import ru.altavan.app.data.api.model.CancelBookRequest
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.OpenBikeRequestBody
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.RentEndPhotoBody
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.storage.StorageSplashRepositoryProvider
import ru.altavan.app.ui.main.ride.activation.data.RentFinishAllowEntity
import ru.altavan.app.utils.log

class OrderingRepositoryImpl(
    private val service : GatewayService,
) : OrderingRepository {
    /**
     * Starts empty, so getBike returns null and getCachedBikes returns an empty list until the
     * list holds vehicles.
     */
    private var cachedBikes : List<Vehicle> = emptyList()
    private var cachedOrder : Order? = null

    /**
     * Compares vehicleInfo.identifier exactly, and if identifiers repeat, the first vehicle in
     * list order is returned.
     */
    override fun getBike(id: String): Vehicle? = cachedBikes.find { it.vehicleInfo.identifier == id }

    override fun getCachedBikes(): List<Vehicle> = cachedBikes

    override suspend fun orderBike(id: String, location : MapCoordinates, qrScanned : Boolean, withInsurance : Boolean) = withContext(
        Dispatchers.IO) {
        service.makeOrder(
            OpenBikeRequestBody(
                id,
                location.latitude,
                location.longitude,
                qrScanned,
                withInsurance
            )
        )
    }

    override suspend fun refreshTransportLocation(transportId: String) = withContext(Dispatchers.IO) {
        service.requestLocation(transportId)
    }

    override suspend fun bookBike(id: String, latitude: Double, longitude: Double) = withContext(Dispatchers.IO) {
        service.makeBooking(BookingRequest(bikeIdentifier = id, latitude = latitude, longitude = longitude))
    }

    override suspend fun cancelBook(id: String) = withContext(Dispatchers.IO) {
        service.cancelBooking(
            CancelBookRequest(id)
        )
    }

    override suspend fun repeatOpening(id: String) = withContext(Dispatchers.IO) {
        // The bike id is sent in the Identifier field.
        service.repeatOpening(BikeIdentifierRequestBody(identifier = id))
    }

    override fun getOrderCache(): Order? = cachedOrder

    /**
     * Holds only one order, and each call replaces the previous one.
     */
    override fun setOrderCache(order: Order) {
        cachedOrder = order
    }

    override suspend fun getOrders(pageNumber: Int) = withContext(Dispatchers.IO) {
        // The !! turns a null service response into a NullPointerException for the caller instead
        // of a null result.
        service.getOrders(pageNumber)!!
    }

    override suspend fun getOrder(orderId: String) = withContext(Dispatchers.IO) {
        service.getOrder(orderId)!!
    }

    /**
     * Stores the fetched entries through the splash storage singleton before returning them, so
     * the stored copy matches what the caller receives, and nothing is stored if the request
     * throws.
     */
    override suspend fun getModelOrderRulesSuspend() = withContext(Dispatchers.IO) {
        service.getModelOrderRules().also {
            StorageSplashRepositoryProvider.getInstance().putModelOrderRules(it.entries)
        }.entries
    }

    override suspend fun getInsurancePdf(orderId: String) = withContext(Dispatchers.IO) {
        service.getInsurancePdf(orderId)
    }
    /**
     * Logs the socket flag and each activity status under the Socket_Logs tag, and also hands the
     * response back unchanged.
     */
    override suspend fun getActivities() = withContext(Dispatchers.IO) {
        service.getActivity().also {
            log("Socket_Logs","START List of Activities")
            log("Socket_Logs","is socket "+"${it.isSocket}")
            it.activities.forEach {
                log("Socket_Logs",it.status?.toString() ?: "Undefined activity status")
            }
            log("Socket_Logs","END List of Activities")
        }
    }

    override suspend fun cancelActivation(id: String, location: MapCoordinates) = withContext(Dispatchers.IO){
        service.cancelActivation(
            ActivationCancelBody(
                Identifier = id,
                LocationLat = location.latitude,
                LocationLng = location.longitude,
            )
        )
    }
    /**
     * Wraps a single Base64 photo for a single order in the nested lists the body expects.
     */
    override suspend fun sendRentEndPhoto(orderId : String, imgDataBase64 : String) = withContext(Dispatchers.IO) {
        service.sendRentEndPhoto(
            body = RentEndPhotoBody(
                orderPhotos =  listOf(
                    RentEndPhotoBody.Item(
                        orderId,
                        photos = listOf(
                            RentEndPhotoBody.Item.Photo(
                                imgDataBase64,
                            )
                        )
                    )
                )
            )
        )
    }
    /**
     * Removes every "S." occurrence from the identifier before the request, so "S.123" becomes
     * "123".
     */
    override suspend fun getActivatedRent(identifier: String, latitude: Double, longitude: Double) = withContext(Dispatchers.IO){
        service.getActivatedRate(
            identifier.replace("S.",""),
            latitude,longitude
        ).run {
            // Picks the first rate item whose isRepeat is exactly false, and a null isRepeat does
            // not match. With no such item, or no rate at all, isActive falls back to false.
            val fareRule = this.rate?.items?.firstOrNull { it.isRepeat == false }
            RentFinishAllowEntity(
                transportId = this.transportId ?: "",
                rateId = this.rate?.id ?: "",
                isFixed= this.rate?.isFixed ?: false,
                isActive = fareRule?.isActive ?: false,
                locationState = RentFinishAllowEntity.LocationState.values().find {
                    // A locationState that matches no enum state falls back to FAR_FOR_PARKING.
                    it.state == this.locationState
                } ?: RentFinishAllowEntity.LocationState.FAR_FOR_PARKING
            )
        }
    }
    /**
     * Strips "S." from the identifier the same way getActivatedRent does.
     */
    override suspend fun getRentCost(identifier : String,latitude : Double, longitude : Double) = withContext(Dispatchers.IO){
        service.getRentCost(identifier.replace("S.",""),latitude, longitude)
    }
}
