/*
 * Declares the scooter operations the ordering flow relies on: looking up free vehicles, booking
 * and cancelling, opening the lock and moving a ride through its order stages. Network actions
 * return Rx types, so nothing runs until they are subscribed, while the selected vehicle and
 * cached scooter list are read synchronously. Most ride actions take the scooter identifier
 * together with the user's coordinates.
 */
package ru.altavan.app.data.repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleFinishPhoto
import ru.altavan.app.data.api.model.VehicleResponse

interface ScooterOrderingRepository {
    /**
     * Returns directly without Rx and may be null when no vehicle is selected.
     */
    fun getSelectedVehicleModel(): Vehicle?

    fun getFreeScooters(lat: Double, lng: Double, radius: Double): Observable<List<Vehicle>>
    /**
     * Plain synchronous read with no network call.
     */
    fun getCachedScooters(): List<Vehicle>

    fun getFreeScooter(scooterId: String): Single<VehicleResponse>

    fun book(scooterIdentifier: String, userCoordinates: MapCoordinates): Completable

    fun cancelBook(scooterIdentifier: String) : Completable

    fun openScooterElectroLock(scooterIdentifier: String) : Completable

    fun continueOrder(scooterIdentifier: String, userCoordinates: MapCoordinates) : Completable

    /**
     * The photos go with the finish call, so they must be ready before it is subscribed.
     */
    fun finishOrder(scooterIdentifier: String, userCoordinates: MapCoordinates, photos: List<VehicleFinishPhoto>) : Completable

    fun order(scooterIdentifier: String, userCoordinates: MapCoordinates, qrScanned: Boolean, withInsurance: Boolean, rateId: String) : Completable

    fun waitingOrder(scooterIdentifier: String, userCoordinates: MapCoordinates): Completable
}
