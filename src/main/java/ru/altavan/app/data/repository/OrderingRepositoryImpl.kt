/*
 * Wraps the ordering and bikesharing HTTP endpoints behind the OrderingRepository contract and
 * keeps a little in-memory state. Each remote method builds a request body from its arguments,
 * gets a service from ApiFactory and returns that service's RxJava Single or Completable, so
 * nothing is sent until the caller subscribes. A few methods reshape the response on the way back:
 * they unwrap rule entries, log activities, or turn a rate response into a RentFinishAllowEntity
 * with defaults for missing fields. The current order is kept in a field that callers write with
 * setOrderCache and read back with getOrderCache.
 */
package ru.altavan.app.data.repository

import io.reactivex.Completable
import io.reactivex.Single

import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.ActivationCancelBody
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.BikeIdentifierEndOrderRequestBody
import ru.altavan.app.data.api.model.BikeIdentifierRequestBody
import ru.altavan.app.data.api.model.MakeBikeOrderResponse
import ru.altavan.app.data.api.model.MakeOrderRequestBody
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.ModelOrderRule
import ru.altavan.app.data.api.model.OpenBikeRequestBody
import ru.altavan.app.data.api.model.OpenBikeRequestBodyBl
import ru.altavan.app.data.api.model.OpenScooterRequestBodyBl
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.OrdersPageResponse
import ru.altavan.app.data.api.model.RentEndPhotoBody
import ru.altavan.app.data.api.model.RentRatingBody
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleFinishPhoto
import ru.altavan.app.data.api.service.BikesharingScooterOrderingService
import ru.altavan.app.data.api.service.OrderingService
import ru.altavan.app.ui.main.activation.data.RentFinishAllowEntity
import ru.altavan.app.utils.log
import okhttp3.ResponseBody

class OrderingRepositoryImpl : OrderingRepository {

    /**
     * Holds the last order passed to setOrderCache, and is null until one is set or after null is
     * stored. The value belongs to this instance, so reads see only what was written through the
     * same repository object.
     */
    private var cachedOrder: Order? = null

    private var cachedBikes = emptyList<Vehicle>()

    /**
     * Does a linear search over cachedBikes by vehicleInfo.identifier, returning null when nothing
     * matches and the first hit when identifiers repeat.
     */
    override fun getBike(id: String): Vehicle? = cachedBikes.find { it.vehicleInfo.identifier == id }

    /**
     * Returns a fresh mutable copy, so callers can add or remove entries without changing
     * cachedBikes.
     */
    override fun getCachedBikes(): MutableList<Vehicle> = cachedBikes.toMutableList()

    override fun openBikeLock(
        id: String,
        location: MapCoordinates,
        qrScanned: Boolean,
        withInsurance: Boolean
    ): Single<MakeBikeOrderResponse> =
        ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).makeOrder(
            OpenBikeRequestBody(
                id,
                location.latitude,
                location.longitude,
                qrScanned,
                withInsurance
            )
        )

    /**
     * Uses the same service as openBikeLock but calls makeOrderBl, and sends the Bluetooth token
     * in place of the insurance flag.
     */
    override fun openBikeLockBl(
        id: String,
        location: MapCoordinates,
        bluetoothToken: Int,
        qrScanned: Boolean
    ): Single<MakeBikeOrderResponse> =
        ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).makeOrderBl(
            OpenBikeRequestBodyBl(
                id,
                location.latitude,
                location.longitude,
                bluetoothToken,
                qrScanned
            )
        )

    /**
     * Shares makeOrderBl with openBikeLockBl; only the body type differs, and it carries the
     * scooter identifier.
     */
    override fun openScooterLockBl(
        scooterIdentifier: String,
        location: MapCoordinates,
        bluetoothToken: Int,
        qrScanned: Boolean
    ): Single<MakeBikeOrderResponse> =
        ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).makeOrderBl(
            OpenScooterRequestBodyBl(
                scooterIdentifier,
                location.latitude,
                location.longitude,
                bluetoothToken,
                qrScanned
            )
        )

    /**
     * The identifier goes in the second constructor slot with the first and third left null, while
     * resumeActivity fills the first slot instead; keep these positions if the body class changes.
     */
    override fun confirmEndOrder(
        bikeIdentifier: String,
        latitude: Double,
        longitude: Double,
        photos: List<VehicleFinishPhoto>
    ): Completable =
        ApiFactory.getRetrofit(OrderingService::class.java).confirmEndOrder(
            BikeIdentifierEndOrderRequestBody(
                null,
                bikeIdentifier,
                null,
                latitude,
                longitude,
                photos
            )
        )

    override fun confirmWaiting(bikeIdentifier: String): Completable =
        ApiFactory.getRetrofit(OrderingService::class.java)
            .confirmWaiting(BikeIdentifierRequestBody(null, bikeIdentifier))

    override fun resumeActivity(bikeIdentifier: String, latitude: Double, longitude: Double): Completable =
        ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java)
            .resumeActivity(
                BikeIdentifierEndOrderRequestBody(
                    bikeIdentifier,
                    null,
                    null,
                    latitude,
                    longitude,
                    null
                )
            )

    override fun bookBike(id: String, latitude: Double, longitude: Double): Single<MakeBikeOrderResponse> =
        ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).makeBooking(
            MakeOrderRequestBody(
                id,
                latitude,
                longitude
            )
        )

    /**
     * Here the identifier is the only constructor argument, unlike confirmWaiting and
     * repeatOpening, which pass null first and the identifier second.
     */
    override fun cancelBook(bikeIdentifier: String): Completable =
        ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java)
            .cancelBooking(BikeIdentifierRequestBody(bikeIdentifier))

    override fun repeatOpening(id: String): Completable =
        ApiFactory.getRetrofit(OrderingService::class.java)
            .repeatOpening(BikeIdentifierRequestBody(null, id))

    override fun getOrderCache(): Single<Order?> {
        // fromCallable defers the read until subscription, so a subscriber sees the value cached
        // at that moment, not the one cached when getOrderCache was called.
        return Single.fromCallable { cachedOrder }
    }

    override fun setOrderCache(order: Order?) {
        cachedOrder = order
    }

    override fun getOrders(pageNumber: Int): Single<OrdersPageResponse> {
        return ApiFactory.getRetrofit(OrderingService::class.java).getOrders(pageNumber)
    }

    override fun getModelOrderRules(): Single<List<ModelOrderRule>> {
        // Unwraps the response container and emits just its entries list.
        return ApiFactory.getRetrofit(OrderingService::class.java).modelOrderRules
            .map { it.entries }
    }

    override fun getInsurancePdf(orderId: String): Single<ResponseBody> {
        return ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java)
            .getInsurancePdf(orderId)
    }

    override fun getActivities(): Single<ActivitiesResponse> =
        ApiFactory.getRetrofit(OrderingService::class.java).activity
            .map {
                // The logging is only a side effect, and the same response object is passed
                // through unchanged. An activity with a null status is logged as placeholder text.
                log("Socket_Logs", "START List of Activities")
                log("Socket_Logs", "is socket ${it.isSocket}")
                it.activities.forEach { activitiesItem ->
                    log("Socket_Logs", "${activitiesItem.status ?: "Undefined activity status"}")
                }
                log("Socket_Logs", "END List of Activities")
                return@map it
            }

    override fun cancelActivation(id: String, location: MapCoordinates): Completable =
        ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java)
            .cancelActivation(ActivationCancelBody(id, location.latitude, location.longitude))

    /**
     * Strips every occurrence of "S." from the identifier before the request, so "S.123" is sent
     * as "123"; String.replace removes all matches, not only a leading one.
     */
    override fun getActivatedRent(
        identifier: String,
        latitude: Double,
        longitude: Double
    ): Single<RentFinishAllowEntity> =
        ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java)
            .getActivatedRate(identifier.replace("S.", ""), latitude, longitude)
            .map { r ->
                // First rate item that is explicitly not a repeated one
                val nonRepeatedItem = r.rate?.items?.find { item -> item.isRepeat == false }
                // Missing fields fall back to defaults: transportId and rateId become empty
                // strings and isFixed becomes false. isActive is false when no item has isRepeat
                // explicitly false, since a null isRepeat is skipped. locationState is the enum
                // constant whose state equals the response value, and a null or unknown value
                // becomes FAR_FOR_PARKING.
                RentFinishAllowEntity(
                    transportId = r.transportId ?: "",
                    rateId = r.rate?.id ?: "",
                    isFixed = r.rate?.isFixed ?: false,
                    isActive = nonRepeatedItem?.isActive ?: false,
                    locationState = RentFinishAllowEntity.LocationState.values()
                        .find { s -> s.state == r.locationState }
                        ?: RentFinishAllowEntity.LocationState.FAR_FOR_PARKING
                )
            }


    override fun sendRentRating(orderId: String, rating: Int): Completable =
        ApiFactory.getRetrofit(OrderingService::class.java).sendRentRating(
            RentRatingBody(
                orderId = orderId,
                rating = rating
            )
        )

    /**
     * Wraps the single Base64 image in one photo item inside one order entry, so each call sends
     * exactly one photo for one order.
     */
    override fun sendRentEndPhoto(orderId: String, imgDataBase64: String): Completable =
        ApiFactory.getRetrofit(OrderingService::class.java).sendRentEndPhoto(
            RentEndPhotoBody(
                orderPhotos = listOf(
                    RentEndPhotoBody.Item(
                        orderId = orderId,
                        photos = listOf(
                            RentEndPhotoBody.Item.Photo(
                                imgDataBase64 = imgDataBase64
                            )
                        )
                    )
                )
            )
        )
}
