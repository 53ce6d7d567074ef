/*
 * Intercepts each OkHttp call and runs it first. It then builds a network log entry from the
 * request, the response, several request headers and the value of E0 on the repository, and passes
 * the entry to the interactor. The response is returned as received. A failure while handing off
 * the entry does not change what the caller gets back.
 */
package ru.altavan.core_logger_impl.internal.interactor

import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import pe0.i_2
import rd0.b_2
import ru.altavan.core_logger_impl.api.NetworkLoggingEntity
import ru.altavan.core_logger_impl.internal.TimeUtils

class LoggingInterceptor(
    private val loggingInteractor: LoggingInteractor,
    private val dataStoreRepository: b_2
) : Interceptor {
    /**
     * runBlocking holds the calling thread until the block ends. The wait covers the network call
     * and building the entry, but not the upload, which LoggingInteractorImpl runs in its own
     * scope.
     */
    override fun intercept(chain: Interceptor.Chain): Response = runBlocking {
        val request = chain.request()
        val response = chain.proceed(request = request)

        val userId: String = dataStoreRepository.E0()
        // The request body is written into a throwaway buffer and read back as UTF-8. A request
        // with no body logs an empty string.
        val requestBody = request.body?.run { Buffer().use { writeTo(it); it.readUtf8() } }.orEmpty()
        // peekBody copies the response body without consuming it, so the caller can still read the
        // returned response.
        val responseBody = response.peekBody(Long.MAX_VALUE)
        // Both bodies are cut to their first 3000 characters. Sign-in and token refresh requests
        // carry credentials and their answers tokens, so those bodies are masked like the headers.
        val isTokenRequest = request.url.encodedPath.endsWith("/connect/token")
        val bodyRequestToSend = if (isTokenRequest) "██" else requestBody.take(3000)
        val bodyResponseToSend = if (isTokenRequest) "██" else responseBody.string().take(3000)
        val deviceId: String = request.header("UR-Device-Id").orEmpty()
        // Round-trip time in milliseconds: a request sent at 1000 and answered at 1250 gives 250.
        val timeStamp: Long = response.receivedResponseAtMillis - response.sentRequestAtMillis

        // Missing location headers show up as the text null in gpsCoords, while other missing
        // headers become empty strings. Each header is logged as its name, a space, and its value.
        val networkLogDataToSend = NetworkLoggingEntity(
            id = UUID.randomUUID().toString(),
            dateCreated = TimeUtils.getCurrentDateString(),
            category = "normal",
            userId = userId,
            operatingSystem = request.header("UR-OS").orEmpty(),
            appVersion = request.header("UR-Version").orEmpty(),
            deviceModel = request.header("UR-Device-Model").orEmpty(),
            deviceId = deviceId,
            deviceDetails = "$userId | $deviceId",
            gpsCoords = "${request.header("UR-Latitude")} : ${request.header("UR-Longitude")}",
            typeApp = if (i_2.Companion.a()) "jet" else "urent",
            headers = request.headers.map { "${it.first} ${headerValueForLog(it.first, it.second)}" },
            requestUrl = request.url.toString(),
            requestBody = bodyRequestToSend,
            httpMethod = request.method,
            statusCode = response.code,
            requestDuration = timeStamp,
            responseBody = bodyResponseToSend
        )

        // Отправляем запрос в фоновом потоке, чтобы не блокировать основной вызов
        try {
            loggingInteractor.sendNetworkLog(networkLogDataToSend)
        } catch (_: Throwable) {}
        return@runBlocking response
    }

    /**
     * Header names are matched case-insensitively, and only these three values are replaced. Every
     * other header value is logged as it was sent.
     */
    private fun headerValueForLog(name: String, value: String): String =
        if (name.equals("Authorization", ignoreCase = true) ||
            name.equals("Proxy-Authorization", ignoreCase = true) ||
            name.equals("Cookie", ignoreCase = true)
        ) "██" else value
}
