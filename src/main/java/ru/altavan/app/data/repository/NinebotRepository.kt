/*
 * Declares the Ninebot contract: BLE controllers cached per vehicle number, and hash and status
 * requests to the server. The defaults on the first sendStatus overload (version 1, no lock state,
 * no token) apply to every implementation, because overrides cannot redeclare them.
 */
package ru.altavan.app.data.repository

import io.reactivex.Single
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.NinebotInfoResponse
import ru.altavan.app.data.api.model.NinebotStatusRequest
import ru.altavan.app.data.api.model.NinebotStatusResponse
import ru.altavan.app.ninebotBleController.NinebotBleController

interface NinebotRepository {

    /**
     * True when a controller for this vehicle number is already cached.
     */
    fun checkNinebotBleController(vehicleNumber: String): Boolean
    fun getNinebotBleController(vehicleNumber: String): Single<NinebotBleController>
    fun releaseNinebotController(vehicleNumber: String)

    fun sendHash(identifier: String, id: Int): Single<NinebotInfoResponse>
    fun sendStatus(
            version: Int = 1,
            identifier: String,
            isLocked: Boolean? = null,
            bluetoothToken: Int? = null,
            coordinates: MapCoordinates
    ): Single<NinebotStatusResponse>

    fun sendStatus(ninebotStatusRequest: NinebotStatusRequest): Single<NinebotStatusResponse>

}
