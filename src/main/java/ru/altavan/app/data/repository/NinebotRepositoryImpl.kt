/*
 * Keeps one NinebotBleController per vehicle number in an in-memory map and forwards hash and
 * status calls to the Retrofit service. getNinebotBleController creates a controller on the first
 * request and returns the same instance afterwards. releaseNinebotController disconnects it and
 * drops it, so the next request builds a new one. The network methods return the service's Single
 * directly, without caching.
 */
package ru.altavan.app.data.repository

import android.util.Log
import io.reactivex.Single
import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.HashNinebotBodyRequest
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.NinebotInfoResponse
import ru.altavan.app.data.api.model.NinebotStatusRequest
import ru.altavan.app.data.api.model.NinebotStatusResponse
import ru.altavan.app.data.api.service.BikesharingNinebotService
import ru.altavan.app.ninebotBleController.NinebotBleController

class NinebotRepositoryImpl : NinebotRepository {

    /**
     * Keyed by vehicle number; an entry lives until it is released, across any number of get
     * calls.
     */
    private val ninebotBleControllers: MutableMap<String, NinebotBleController> = mutableMapOf()

    override fun checkNinebotBleController(vehicleNumber: String): Boolean {
        return ninebotBleControllers.containsKey(vehicleNumber)
    }

    /**
     * The controller is built synchronously and wrapped in Single.just, so nothing is deferred to
     * subscription.
     */
    override fun getNinebotBleController(vehicleNumber: String): Single<NinebotBleController> {
        if (ninebotBleControllers.containsKey(vehicleNumber)) {
            Log.d("LogAY", "=============== Get Controller From ninebotBleControllers $vehicleNumber ***")
            if (ninebotBleControllers[vehicleNumber] == null) throw NullPointerException()
        } else {
            Log.d("LogAY", "============== Get New Controller $vehicleNumber ***")
            ninebotBleControllers[vehicleNumber] = NinebotBleController(vehicleNumber)
        }
        return Single.just(ninebotBleControllers[vehicleNumber] ?: throw NullPointerException())
    }

    override fun releaseNinebotController(vehicleNumber: String) {
        // Releasing an unknown vehicle number does nothing.
        if (!ninebotBleControllers.containsKey(vehicleNumber)) return
        Log.d("LogAY", "Controller Disconnect & Remove ***")
        (ninebotBleControllers[vehicleNumber] ?: throw NullPointerException()).disconnect()
        ninebotBleControllers.remove(vehicleNumber)
    }

    override fun sendHash(identifier: String, id: Int): Single<NinebotInfoResponse> {
        return ApiFactory.getRetrofit(BikesharingNinebotService::class.java).sendHash(HashNinebotBodyRequest(identifier, id))
    }

    override fun sendStatus(
            version: Int, identifier: String, isLocked: Boolean?, bluetoothToken: Int?,
            coordinates: MapCoordinates
    ): Single<NinebotStatusResponse> {
        // Latitude and longitude are copied out of coordinates into flat request fields.
        return ApiFactory.getRetrofit(BikesharingNinebotService::class.java).sendStatus(
                NinebotStatusRequest(
                    version, identifier, isLocked, coordinates.latitude, coordinates.longitude
                )
        )
    }

    /**
     * Sends a request built by the caller unchanged.
     */
    override fun sendStatus(ninebotStatusRequest: NinebotStatusRequest): Single<NinebotStatusResponse> {
        return ApiFactory.getRetrofit(BikesharingNinebotService::class.java).sendStatus(ninebotStatusRequest)
    }
}
