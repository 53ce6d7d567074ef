/*
 * Wraps the remote scooter-ordering service behind ScooterOrderingRepository, covering booking,
 * cancelling, ordering, waiting, continuing and finishing rides, listing free scooters and opening
 * the electro lock. Most methods just build a request body and return the service's Completable or
 * stream unchanged. getFreeScooters joins each returned scooter with its locally stored vehicle
 * model and order rule, drops scooters that cannot be matched, and caches the result for
 * getCachedScooters. getFreeScooter remembers the last scooter it fetched, so
 * getSelectedVehicleModel returns null until one fetch has succeeded and then runs the same join
 * on that scooter.
 */
package ru.altavan.app.data.repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.ScooterFinishOrderRequestBody
import ru.altavan.app.data.api.model.ScooterIdentifierRequestBody
import ru.altavan.app.data.api.model.ScooterOrderRequestBody
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleFinishPhoto
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.api.service.BikesharingScooterOrderingService
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl
import ru.altavan.app.domain.EndpointResolver

class ScooterOrderingRepositoryImpl : ScooterOrderingRepository {
    /**
     * Written only by a successful getFreeScooter. It stays null until then and keeps its old
     * value when a fetch fails.
     */
    private var lastSelectedVehicle: VehicleResponse? = null
    /**
     * Replaced as a whole by each successful getFreeScooters mapping. It is empty before the first
     * one.
     */
    private var cachedScooters: List<Vehicle> = emptyList()

    /**
     * Passes false in the argument position where order passes qrScanned.
     */
    override fun book(scooterIdentifier: String, userCoordinates: MapCoordinates): Completable {
        return ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).makeBooking(
            ScooterOrderRequestBody(scooterIdentifier, userCoordinates.latitude, userCoordinates.longitude, false))
    }

    override fun cancelBook(scooterIdentifier: String): Completable {
        return ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).cancelBooking(
            ScooterIdentifierRequestBody(scooterIdentifier))
    }

    override fun order(scooterIdentifier: String, userCoordinates: MapCoordinates, qrScanned: Boolean,
                       withInsurance: Boolean, rateId: String): Completable {
        var correctScooterIdentifier = scooterIdentifier
        // Only order adds the prefix, so "123" becomes "S.123" and "S.123" is sent unchanged. The
        // other calls send the identifier as given.
        if (!scooterIdentifier.startsWith("S.")) correctScooterIdentifier = "S.$scooterIdentifier"

        return ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).makeOrder(
            ScooterOrderRequestBody(correctScooterIdentifier, userCoordinates.latitude, userCoordinates.longitude, qrScanned, withInsurance,
                rateId))
    }

    override fun finishOrder(scooterIdentifier: String, userCoordinates: MapCoordinates, photos: List<VehicleFinishPhoto>): Completable {
        // The full URL is built here and passed to the service. The path is appended to serverUrl
        // with no separator added.
        val url = EndpointResolver.serverUrl + "/orderingscooter/api/orders/end"
        return ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).finishOrder(url,
            ScooterFinishOrderRequestBody(scooterIdentifier, userCoordinates.latitude, userCoordinates.longitude, photos))
    }

    override fun waitingOrder(scooterIdentifier: String, userCoordinates: MapCoordinates): Completable {
        return ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).waitOrder(
            ScooterOrderRequestBody(scooterIdentifier, userCoordinates.latitude, userCoordinates.longitude, false)
        )
    }

    override fun continueOrder(scooterIdentifier: String, userCoordinates: MapCoordinates): Completable {
        return ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).continueOrder(
            ScooterOrderRequestBody(scooterIdentifier, userCoordinates.latitude, userCoordinates.longitude, false)
        )
    }

    override fun getFreeScooters(lat: Double, lng: Double, radius: Double): Observable<List<Vehicle>> {
        // Models and rules are read when getFreeScooters is called, not when the response arrives.
        val models = StorageRepositoryImpl.vehicleModels
        val rules = StorageSplashRepositoryHawkImpl.getModelOrderRules()

        return ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java)
            .getFreeScooters(lat, lng, radius)
            .map { response ->
                val vehiclesResponse = mutableListOf<Vehicle>()

                for(vehicleResponse in response.scooters) {
                    // If several models share an id, the first one is used.
                    var model = models.firstOrNull { modelItem -> modelItem.id == vehicleResponse.modelId }
                    // singleOrNull gives null both when no rule matches and when more than one
                    // matches. When model is null, it compares rule ids against null.
                    val orderRule = rules.singleOrNull { ruleItem -> ruleItem.id == model?.id }

                    // This writes onto the model object held in the stored list, so every other
                    // reference to that model sees the new rule.
                    model?.orderRule = orderRule

                    // Scooters whose model is unknown or whose model has no type are left out of
                    // the result.
                    val vehicle = if (model == null || model.type == null) null else {
                        Vehicle(vehicleResponse, model!!)
                    }

                    if(vehicle != null) {
                        vehiclesResponse += vehicle
                    }
                }

                // The cache is only updated on a successful response. A failed request leaves the
                // previous list in place.
                cachedScooters = vehiclesResponse
                return@map cachedScooters
            }
    }

    override fun getSelectedVehicleModel(): Vehicle? {
        // The Vehicle is rebuilt on every call from current storage. It is null when nothing has
        // been fetched yet or the model lookup fails.
        return lastSelectedVehicle?.let { vehicleResponse ->
            val models = StorageRepositoryImpl.vehicleModels
            val rules = StorageSplashRepositoryHawkImpl.getModelOrderRules()
            var model = models.firstOrNull { modelItem -> modelItem.id == vehicleResponse.modelId }
            val orderRule = rules.singleOrNull { ruleItem -> ruleItem.id == model?.id }

            model?.orderRule = orderRule
            return@let if (model == null || model.type == null) null else Vehicle(vehicleResponse, model!!)
        }
    }

    override fun getCachedScooters(): List<Vehicle> {
        return cachedScooters
    }

    /**
     * The selection is stored only when the Single is subscribed and succeeds.
     */
    override fun getFreeScooter(scooterId: String): Single<VehicleResponse> {
        return ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java)
            .getFreeScooter(scooterId)
            .doOnSuccess { vehicleResponse ->
                lastSelectedVehicle = vehicleResponse
            }
    }

    override fun openScooterElectroLock(scooterIdentifier: String): Completable {
        return ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java)
            .openScooterElectroLock(scooterIdentifier)
    }
}
