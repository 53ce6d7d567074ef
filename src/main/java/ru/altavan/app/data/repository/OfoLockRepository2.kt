/*
 * Declares how a lock controller is cached and fetched for each vehicle number, and how lock hash
 * and status requests are sent to the backend.
 */
package ru.altavan.app.data.repository

import io.reactivex.Single
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.OfoLockInfoResponse
import ru.altavan.app.data.api.model.OfoLockStatusRequest
import ru.altavan.app.data.api.model.OfoLockStatusResponse
import ru.altavan.app.ofoBleLockController.OfoBleController2

interface OfoLockRepository2 {

    fun getOfoLockBleController(vehicleNumber: String): Single<OfoBleController2>

    fun checkOfoBleController(vehicleNumber: String): Boolean

    fun releaseOfoLockController(vehicleNumber: String)

    fun sendHash(identifier: String): Single<OfoLockInfoResponse>

    /**
     * Callers may omit version (it defaults to 1), the lock state and the token, and
     * implementations inherit these defaults.
     */
    fun sendStatus(
        version: Int = 1,
        identifier: String,
        isLocked: Boolean? = null,
        bluetoothToken: Int? = null,
        coordinates: MapCoordinates
    ): Single<OfoLockStatusResponse>

    fun sendStatus(ofoLockStatusRequest: OfoLockStatusRequest): Single<OfoLockStatusResponse>
}
