/*
 * Declares the suspending rental calls: activities, reservation, booking, ordering, unlocking,
 * problem reports, photos, finishing and location updates. Every call wraps its outcome in
 * Result2, with Unit where no payload comes back. Coordinates arrive either as a
 * MapCoordinatesModel or as separate latitude and longitude doubles, depending on the call.
 */
package order.api

import ru.altavan.data_ordering.api.entity.ActivitiesResponse
import ru.altavan.data_ordering.api.entity.AvailableUserProblemsResponse
import ru.altavan.data_ordering.api.entity.BookingResponse
import ru.altavan.data_ordering.api.entity.FinishOrderResponse
import ru.altavan.data_ordering.api.entity.Location
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.api.entity.OrderTransportResponse
import ru.altavan.data_ordering.api.entity.RentCostResponse
import ru.altavan.data_ordering.api.entity.RentFinishAllowEntity
import app.result2.Result2

interface OrderApi {

    suspend fun getActivities(): Result2<ActivitiesResponse>

    /**
     * The caller's Boolean decides whether an insufficient balance is overridden for this
     * reservation.
     */
    suspend fun confirmReservation(
        scooterIdentifier: String,
        userCoordinatesModel: MapCoordinatesModel,
        overrideInsufficientBalance: Boolean
    ): Result2<Unit>

    suspend fun getAvailableUserProblems(): Result2<AvailableUserProblemsResponse>

    /**
     * Position is passed as raw doubles, and accuracy is nullable, so a fix without a known
     * accuracy can still be sent.
     */
    suspend fun getRentCost(
        iMei: String,
        latitude: Double,
        longitude: Double,
        accuracy: Float?
    ): Result2<RentCostResponse>

    suspend fun createBooking(
        id: String,
        lat: Double,
        lon: Double
    ): Result2<BookingResponse>

    /**
     * Cancelling needs only the identifier, with no coordinates.
     */
    suspend fun cancelBooking(id: String): Result2<Unit>

    /**
     * Every rental option travels in this one call: whether the code was scanned, insurance, the
     * rate string, a referral code and the cashback flag.
     */
    suspend fun orderTransport(
        transportNumber: String,
        coordinatesForOrderModel: MapCoordinatesModel,
        isCodeScaned: Boolean,
        hasInsurance: Boolean,
        rate: String,
        referralCode: String,
        mtsCashbackEnabled: Boolean
    ): Result2<OrderTransportResponse>

    suspend fun unlockTransport(
        scooterIdentifier: String,
        userCoordinatesModel: MapCoordinatesModel,
        payDebt: Boolean
    ): Result2<Unit>

    suspend fun cancelOrder(identifier: String): Result2<Unit>

    /**
     * The image goes as a String, so callers must encode it before the call.
     */
    suspend fun uploadPhoto(
        orderId: String,
        imgDataBase64: String
    ): Result2<Unit>

    suspend fun sendProblemReport(
        number: String,
        condition: String,
        reasonTags: List<String>,
        location: Location,
        description: String,
        type: String
    ): Result2<Unit>

    /**
     * Shares its parameters and FinishOrderResponse result with checkFinishRent.
     */
    suspend fun finishRent(identifier: String, userCoordinates: MapCoordinatesModel): Result2<FinishOrderResponse>

    suspend fun checkFinishRent(
        identifier: String,
        userCoordinates: MapCoordinatesModel
    ): Result2<FinishOrderResponse>

    /**
     * Takes raw doubles and a nullable accuracy, like getRentCost, and returns a
     * RentFinishAllowEntity.
     */
    suspend fun checkFinishAllowed(
        id: String,
        lat: Double,
        lon: Double,
        accuracyMeters: Float?
    ): Result2<RentFinishAllowEntity>

    /**
     * Takes only the identifier and returns Unit.
     */
    suspend fun confirmRentFinish(identifier: String): Result2<Unit>

    suspend fun sendLocation(transportIdentifier: String, location: MapCoordinatesModel): Result2<Unit>
}
