/*
 * Sends gateway requests to start, pause and resume a scooter order, to open a scooter's electric
 * lock, and to list free scooters, each on the IO dispatcher. Free scooters are joined with
 * locally stored vehicle models and per-model order rules, and scooters whose model is unknown or
 * has no type are dropped. getFreeScooter caches the fetched vehicle so that
 * getSelectedVehicleModel can later build a Vehicle from it without a request. Until
 * getFreeScooter has succeeded, getSelectedVehicleModel returns null.
 */
package ru.altavan.app.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.ScooterOrderRequestBody
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl

class ScooterOrderingInteractor constructor(
    private val scooterOrderingService: GatewayService,
){

    /**
     * Set only by getFreeScooter and read by getSelectedVehicleModel. The write happens inside the
     * IO dispatcher block.
     */
    private var lastSelectedVehicle: VehicleResponse? = null

    /**
     * The prefix is added only when missing, so "123" and "S.123" are both sent as "S.123". A null
     * rateId is sent as an empty string.
     */
    suspend fun orderScooter(
        scooterIdentifier: String,
        userCoordinates: MapCoordinates,
        qrScanned: Boolean,
        withInsurance: Boolean,
        rateId: String?
    ) {
        // Orders are placed with the "S." prefixed scooter identifier
        val scooterFormattedIdentifier = if (!scooterIdentifier.startsWith("S.")){
            "S.$scooterIdentifier"
        } else {
            scooterIdentifier
        }
        withContext(Dispatchers.IO){
            val body = ScooterOrderRequestBody(
                scooterIdentifier = scooterFormattedIdentifier,
                latitude = userCoordinates.latitude,
                longitude = userCoordinates.longitude,
                qrScanned = qrScanned,
                withInsurance = withInsurance,
                rateId = rateId.orEmpty(),
            )
            scooterOrderingService.makeOrder(body)
        }
    }

    /**
     * Unlike orderScooter, the identifier is sent exactly as given, without the "S." prefix check,
     * and qrScanned is fixed to false.
     */
    suspend fun pauseOrder(
        scooterIdentifier: String,
        userCoordinates: MapCoordinates
    ) {
        withContext(Dispatchers.IO){
            val body = ScooterOrderRequestBody(
                scooterIdentifier = scooterIdentifier,
                latitude = userCoordinates.latitude,
                longitude = userCoordinates.longitude,
                qrScanned = false,
            )
            scooterOrderingService.waitOrder(body)
        }
    }

    /**
     * Builds the same body as pauseOrder but sends it to the continue endpoint.
     */
    suspend fun continueOrder(
        scooterIdentifier: String,
        userCoordinates: MapCoordinates
    ) {
        withContext(Dispatchers.IO){
            val body = ScooterOrderRequestBody(
                scooterIdentifier = scooterIdentifier,
                latitude = userCoordinates.latitude,
                longitude = userCoordinates.longitude,
                qrScanned = false,
            )
            scooterOrderingService.continueOrder(body)
        }
    }

    suspend fun getFreeScooters(
        lat: Double,
        lng: Double,
        radius: Double
    ): List<Vehicle> {
        // Models and order rules are read from storage before switching to IO, so every scooter
        // below is matched against this one snapshot.
        val vehicleModels = StorageRepositoryImpl.vehicleModels
        val modelOrderRules = StorageSplashRepositoryHawkImpl.getModelOrderRules()
        return withContext(Dispatchers.IO) {
            val response = scooterOrderingService.getFreeScooters(lat, lng, radius)
            val scootersList = response.scooters
            val vehicleList = mutableListOf<Vehicle?>()
            scootersList.forEach { scooter ->
                val model = vehicleModels.firstOrNull { it.id == scooter.modelId }
                // singleOrNull gives null when no rule or more than one rule has the model's id.
                val modelOrderRule = modelOrderRules.singleOrNull { it.id == model?.id }
                // Overwrites the model's orderRule on each call, setting it to null when no single
                // rule matched.
                model?.orderRule = modelOrderRule
                // A scooter is kept only if its model is found and has a type. Otherwise null is
                // added here and removed by filterNotNull.
                val vehicle  = if (model != null && model.type != null) Vehicle(scooter, model)
                                else null
                vehicleList.add(vehicle)
            }
            vehicleList.filterNotNull()
        }
    }

    suspend fun getFreeScooter(scooterId: String): VehicleResponse {
        return withContext(Dispatchers.IO){
            val response = scooterOrderingService.getFreeScooter(scooterId)
            // Cached so that getSelectedVehicleModel can rebuild this vehicle later without
            // another request.
            lastSelectedVehicle = response
            response
        }
    }

    suspend fun openScooterElectroLock(
        scooterIdentifier: String
    ) {
        withContext(Dispatchers.IO){
            // The identifier is passed as given, with no "S." prefix added.
            scooterOrderingService.openScooterElectroLock(
                identifier = scooterIdentifier
            )
        }
    }

    /**
     * Runs on the caller's thread with no request and repeats the model and rule join from
     * getFreeScooters for the cached vehicle. It returns null if nothing is cached, the model is
     * unknown, or the model has no type.
     */
    fun getSelectedVehicleModel() : Vehicle? {
       if(lastSelectedVehicle!=null) {
           val vehicleModels = StorageRepositoryImpl.vehicleModels
           val modelOrderRules = StorageSplashRepositoryHawkImpl.getModelOrderRules()
           val model =
               vehicleModels.firstOrNull { it.id == lastSelectedVehicle!!.modelId }
           val modelOrderRule = modelOrderRules.singleOrNull { it.id == model?.id }
           model?.orderRule = modelOrderRule
           return (if (model != null && model.type != null)
               Vehicle(lastSelectedVehicle!!, model)
           else null)
       }
        return null
    }
}
