/*
 * Implements status reporting by packing the arguments into one request body and passing it to the
 * Retrofit driver-lock service.
 */
package ru.altavan.app.data.repository

import io.reactivex.Completable

import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.StatusRequestBody
import ru.altavan.app.data.api.service.BikesharingDriverLockService

class DriverLockRepositoryImpl : DriverLockRepository {
    override fun sendStatus(
        version: Int,
        bikeIdentifier: String,
        statusHex: String,
        location: MapCoordinates,
        bluetoothToken: Int
    ): Completable {
        // The location is split into latitude and longitude fields, and the service's Completable
        // is returned as is, with no retry, threading or error mapping added here.
        return ApiFactory.getRetrofit(BikesharingDriverLockService::class.java)
            .status(
                StatusRequestBody(
                    version,
                    bikeIdentifier,
                    statusHex,
                    location.latitude,
                    location.longitude,
                    bluetoothToken
                )
            )
    }
}
