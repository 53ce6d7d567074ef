/*
 * Caches BLE lock controllers per vehicle number in two separate maps, one for OfoBleController
 * and one for OfoBleControllerEnterVehicle. It also forwards hash and status requests to the
 * bike-sharing lock service via ApiFactory. Controllers are created lazily when the returned
 * Single is subscribed and are reused afterwards. Building one takes only the vehicle number, with
 * no network call.
 */
package ru.altavan.app.data.repository

import android.util.Log
import io.reactivex.Single
import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.HashOfoBodyRequest
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.OfoLockInfoResponse
import ru.altavan.app.data.api.model.OfoLockStatusRequest
import ru.altavan.app.data.api.model.OfoLockStatusResponse
import ru.altavan.app.data.api.service.BikesharingOfoLockService
import ru.altavan.app.ofoBleLockController.OfoBleController
import ru.altavan.app.ofoBleLockController.OfoBleControllerEnterVehicle

class OfoLockRepositoryImpl : OfoLockRepository {

    /**
     * Entries stay until releaseOfoLockController removes them.
     */
    private val ofoLockBleControllers =
        mutableMapOf<String, OfoBleController>()

    /**
     * Kept apart from the map above, so the same vehicle number can hold one controller of each
     * kind, and releaseOfoLockController does not touch this map.
     */
    private val ofoLockBleControllersEnterVehicle =
        mutableMapOf<String, OfoBleControllerEnterVehicle>()

    override fun getOfoLockBleController(vehicleNumber: String): Single<OfoBleController> {
        Log.d("LogAY", "getOfoLockBleController")
        // Evaluated on each subscription: it returns the cached controller, or builds one and
        // stores it, so later subscriptions for the same number get that same instance.
        return Single.fromCallable {
            return@fromCallable if (ofoLockBleControllers.containsKey(vehicleNumber)) {
                return@fromCallable ofoLockBleControllers[vehicleNumber]!!
            } else {
                return@fromCallable OfoBleController(vehicleNumber).apply {
                    ofoLockBleControllers[vehicleNumber] = this
                }
            }
        }
    }

    override fun getOfoLockBleControllerEnterVehicle(vehicleNumber: String): Single<OfoBleControllerEnterVehicle> {
        Log.d("LogAY", "getOfoLockBleController")
        return Single.fromCallable {
            return@fromCallable if (ofoLockBleControllersEnterVehicle.containsKey(vehicleNumber)) {
                return@fromCallable ofoLockBleControllersEnterVehicle[vehicleNumber]!!
            } else {
                return@fromCallable OfoBleControllerEnterVehicle(vehicleNumber).apply {
                    ofoLockBleControllersEnterVehicle[vehicleNumber] = this
                }
            }
        }
    }

    override fun releaseOfoLockController(vehicleNumber: String) {
        // Does nothing for an unknown number, and disconnects the controller before removing its
        // entry.
        if (ofoLockBleControllers.containsKey(vehicleNumber)) {
            Log.d("LogAY", "Controller Disconnect & Remove ***")
            ofoLockBleControllers[vehicleNumber]!!.disconnect()
            ofoLockBleControllers.remove(vehicleNumber)
        }
    }

    override fun sendHash(identifier: String): Single<OfoLockInfoResponse> {
        return ApiFactory.getRetrofit(BikesharingOfoLockService::class.java).sendHash(
            HashOfoBodyRequest(identifier)
        )
    }

    override fun sendStatus(
        version: Int,
        identifier: String,
        isLocked: Boolean?,
        bluetoothToken: Int?,
        coordinates: MapCoordinates
    ): Single<OfoLockStatusResponse> {
        // Builds the request from version, identifier and lock state, plus the latitude and
        // longitude taken from coordinates.
        return ApiFactory.getRetrofit(BikesharingOfoLockService::class.java).sendStatus(
            OfoLockStatusRequest(
                version, identifier, isLocked,
                coordinates.latitude,
                coordinates.longitude
            )
        )
    }

    override fun sendStatus(ofoLockStatusRequest: OfoLockStatusRequest): Single<OfoLockStatusResponse> {
        return ApiFactory.getRetrofit(BikesharingOfoLockService::class.java).sendStatus(ofoLockStatusRequest)
    }
}
