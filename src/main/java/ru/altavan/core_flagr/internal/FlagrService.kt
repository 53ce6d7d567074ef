/*
 * Declares one Retrofit call that POSTs a flag request body to a caller-supplied URL and suspends
 * until the parsed response arrives.
 */
package ru.altavan.core_flagr.internal

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

import ru.altavan.core_flagr.internal.request.FlagrRequestBody
import ru.altavan.core_flagr.internal.response.FlagrResponse

internal interface FlagrService {

    @POST
    suspend fun getFlagrData(
        @Url url: String,
        @Body body: FlagrRequestBody
    ): FlagrResponse
}
