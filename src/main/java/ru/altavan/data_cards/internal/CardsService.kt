/*
 * Declares Retrofit endpoints that list the user's cards, delete one and mark one as the default.
 * Each path starts with a slash, so Retrofit resolves it from the host root, not from the base
 * URL's path.
 */
package ru.altavan.data_cards.internal

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

import ru.altavan.data_cards.api.entity.CardsResponse

internal interface CardsService {

    @GET("/gatewayclient/api/v1/cards")
    suspend fun getCards(): CardsResponse

    @DELETE("/gatewayclient/api/v1/cards/cards/{id}")
    suspend fun deleteCard(@Path("id") id: String)

    /**
     * The card id fills the {id} path segment, and Unit is returned.
     */
    @PUT("/gatewayclient/api/v1/cards/{id}/default")
    suspend fun setDefaultCard(@Path("id") id: String)

}
