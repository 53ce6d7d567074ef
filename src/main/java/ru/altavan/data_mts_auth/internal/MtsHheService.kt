/*
 * A GET that takes its whole URL from the caller and returns the body as a String.
 */
package ru.altavan.data_mts_auth.internal

import retrofit2.http.GET
import retrofit2.http.Url

internal interface MtsHheService {

    @GET
    suspend fun getUUID(@Url url: String): String
}
