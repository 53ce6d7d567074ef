/*
 * Suspend contract for fetching places and payment options as Result2, where forceUpdate defaults
 * to false, and for clearing a cache.
 */
package app.velvitix.domain

import app.result2.Result2
import ru.altavan.data_places.api.entity.PaymentOptionsResponse
import ru.altavan.data_places.api.entity.UserPlacesResponse

interface PlacesRepository {
    suspend fun getMyPlaces(forceUpdate: Boolean = false): Result2<UserPlacesResponse>
    suspend fun getPaymentOptions(forceUpdate: Boolean = false): Result2<PaymentOptionsResponse>
    suspend fun clearCache()
}
