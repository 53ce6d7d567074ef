package ru.altavan.logging.data.api

import retrofit2.http.Body
import retrofit2.http.POST

/** The log service that LoggingInteractorImpl uploads the stored logs to, in batches. */
interface LoggingService {

    @POST("network")
    suspend fun sendNetworkLogs(@Body logs: List<NetworkLoggingEntity>)

    @POST("event")
    suspend fun sendEventLogs(@Body logs: List<EventLoggingEntity>)
}
