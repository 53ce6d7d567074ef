/*
 * Fetches a TakeChargeLinkResponse through Retrofit. The path has no leading slash, so it is
 * appended to the base URL's path.
 */
package ru.altavan.data_take_charge.internal

import retrofit2.http.GET
import ru.altavan.data_take_charge.api.entity.TakeChargeLinkResponse

interface TakeChargeService {

    @GET("api/berizaryad/link")
    suspend fun getLink(): TakeChargeLinkResponse

}
