/*
 * Retrofit service that posts a single metric event, with the app session id in a header,
 * completing without a response value.
 */
package ru.telvolin.rennetix.network

import pay.metrics.event.MetricEvent
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RenneTixApiService {

    @POST("metric/event/push")
    fun metricPushEvent(@Header("App-Session-id") appSessionIdHeader: String?, @Body metricEvent: MetricEvent): Completable
}
