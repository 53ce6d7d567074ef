/*
 * Declares the Ofo lock contract: two kinds of BLE controller per vehicle number, a release call,
 * and hash and status requests to the server. The first sendStatus overload fixes defaults of
 * version 1, no lock state and no token for all implementations.
 */
package ru.altavan.app.data.repository

import io.reactivex.Single
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.OfoLockInfoResponse
import ru.altavan.app.data.api.model.OfoLockStatusRequest
import ru.altavan.app.data.api.model.OfoLockStatusResponse
import ru.altavan.app.ofoBleLockController.OfoBleController
import ru.altavan.app.ofoBleLockController.OfoBleControllerEnterVehicle

interface OfoLockRepository {

    fun getOfoLockBleController(vehicleNumber: String): Single<OfoBleController>

    /**
     * Returns a separate controller type from getOfoLockBleController for the same vehicle number.
     */
    fun getOfoLockBleControllerEnterVehicle(vehicleNumber: String): Single<OfoBleControllerEnterVehicle>
    fun releaseOfoLockController(vehicleNumber: String)

    fun sendHash(identifier: String): Single<OfoLockInfoResponse>
    fun sendStatus(
        version: Int = 1, identifier: String, isLocked: Boolean? = null, bluetoothToken: Int? = null,
        coordinates: MapCoordinates
    ): Single<OfoLockStatusResponse>

    fun sendStatus(ofoLockStatusRequest: OfoLockStatusRequest): Single<OfoLockStatusResponse>

}
