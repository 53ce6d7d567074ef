/*
 * Keeps one OfoBleController2 per vehicle number in an in-memory map and forwards hash and status
 * requests to the bike-sharing lock service through ApiFactory. Each controller is built from the
 * hash response for its vehicle, so getting a controller may first call sendHash. Releasing a
 * controller disconnects it before it is dropped from the map.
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
import ru.altavan.app.ofoBleLockController.OfoBleController2

class OfoLockRepository2Impl : OfoLockRepository2 {

    /**
     * Keyed by vehicle number, and an entry stays until releaseOfoLockController removes it.
     */
    private val ofoLockBleControllers = mutableMapOf<String, OfoBleController2>()

    override fun getOfoLockBleController(vehicleNumber: String): Single<OfoBleController2> {
        Log.d("LogAY", "getOfoLockBleController2")
        // Runs when the Single is subscribed. A cached controller is returned as is; otherwise
        // sendHash is awaited with blockingGet on the subscribing thread. The new controller is
        // stored only if that request succeeds, so a failed request emits an error and caches
        // nothing.
        return Single.fromCallable {
            return@fromCallable if (ofoLockBleControllers.containsKey(vehicleNumber)) {
                return@fromCallable ofoLockBleControllers[vehicleNumber]!!
            } else {
                return@fromCallable OfoBleController2(vehicleNumber, sendHash(vehicleNumber).blockingGet()).apply {
                    ofoLockBleControllers[vehicleNumber] = this
                }
            }
        }
    }

    override fun checkOfoBleController(vehicleNumber: String): Boolean {
        return ofoLockBleControllers.containsKey(vehicleNumber)
    }

    override fun releaseOfoLockController(vehicleNumber: String) {
        // An unknown number is ignored, and disconnect runs before the entry is removed.
        if (ofoLockBleControllers.containsKey(vehicleNumber)) {
            Log.d("LogAY", "Ofo 2 Controller Disconnect & Remove ***")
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
