/*
 * Mirrors the Ninebot service: Hash returns lock info and Status returns a status reply, both
 * parsed into typed Singles.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import ru.altavan.app.data.api.model.HashOfoBodyRequest
import ru.altavan.app.data.api.model.OfoLockInfoResponse
import ru.altavan.app.data.api.model.OfoLockStatusRequest
import ru.altavan.app.data.api.model.OfoLockStatusResponse

interface BikesharingOfoLockService {

    @POST("Hash")
    @Headers("TokenNeeded: password")
    fun sendHash(@Body hashBodyRequest: HashOfoBodyRequest): Single<OfoLockInfoResponse>

    /**
     * Uses the same relative Status path as two other services, so the full address depends on the
     * base URL this service is built with.
     */
    @POST("Status")
    @Headers("TokenNeeded: password")
    fun sendStatus(@Body ofoLockStatus: OfoLockStatusRequest): Single<OfoLockStatusResponse>
}
