/*
 * Times each OkHttp call passing through the interceptor chain and reports the URL, method,
 * status, payload sizes, content types and elapsed milliseconds to the tracker. URLs matched in
 * excludedUrls skip both timing and reporting.
 */
package ru.telvolin.analytics.sdk2

import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource
import okhttp3.Interceptor
import okhttp3.Response
import ru.telvolin.analytics.sdk2.logger.Logger
import ru.telvolin.analytics.sdk2.publicapi.performance.MTInterceptor

/**
 * Реализация перехватчика для сбора и отправки метрик производительности на основе HTTP-запросов.
 *
 * @param tracker   Контроллер трекера для отправки метрик. Если null, метрики не отправляются.
 * @param excludedUrls Набор URL, запросы к которым исключаются из сбора метрик.
 */
internal class PerformanceInterceptor(
    private val tracker: AnalyticsApi?,
    private val excludedUrls: CopyOnWriteArraySet<String>
) : MTInterceptor {

    @OptIn(ExperimentalTime::class)
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        try {
            // matchesAny decides exclusion on the full URL string, query included.
            if (excludedUrls.matchesAny(request.url.toString())) {
                return chain.proceed(request)
            }


            // The monotonic mark is unaffected by wall-clock changes. The duration spans the rest
            // of the chain until the Response returns, before its body is read.
            val startTime = TimeSource.Monotonic.markNow()
            val response: Response = chain.proceed(request)
            val duration = startTime.elapsedNow()


            // Sizes use contentLength: a missing body gives "0", and an unknown length, such as a
            // chunked one, gives "-1".
            tracker?.setConfig(
                HttpMetric(
                    metrics = mapOf(
                        "url_response_time" to duration.inWholeMilliseconds.toString(),
                        "url_name" to request.url.toString(),
                        "method" to request.method,
                        "response_code" to response.code.toString(),
                        "request_payload_size" to (request.body?.contentLength() ?: 0L).toString(),
                        "response_payload_size" to (response.body?.contentLength() ?: 0L).toString(),
                        "request_content_type" to (request.header("Content-Type") ?: ""),
                        "response_content_type" to (response.header("Content-Type") ?: "")
                    ),
                )
            )

            return response
        } catch (e: IOException) {
            // Only IOExceptions are logged, and they are rethrown so the caller still sees the
            // failure.
            Logger.e(tag = "MA_PERFORMANCE", message = e.message ?: "Unknown error")
            throw e
        }
    }
}
