/*
 * Declares one call that reports a lock status with position and Bluetooth token, returning a
 * Completable that carries no result.
 */
package ru.altavan.app.data.repository

import io.reactivex.Completable

import ru.altavan.app.data.api.model.MapCoordinates

interface DriverLockRepository {
    fun sendStatus(
        version: Int,
        bikeIdentifier: String,
        statusHex: String,
        location: MapCoordinates,
        bluetoothToken: Int
    ): Completable
}
