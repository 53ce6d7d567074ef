/*
 * Intercepts each OkHttp call and records a network log entry once the response has arrived. The
 * phone number is read from the UR-Phone header, which is removed before the request is sent;
 * device details come from other UR- headers that stay on the request. Credential headers are
 * masked, bodies are cut to 3000 characters, and the entry is saved synchronously through the
 * interactor, with any failure while saving swallowed.
 */
package ru.altavan.logging.domain

import java.io.IOException
import java.util.UUID

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer

import ru.altavan.logging.data.api.NetworkLoggingEntity
import ru.altavan.logging.utils.TimeUtils

class LoggingInterceptor(private val loggingInteractor: LoggingInteractor) : Interceptor {
    /**
     * Matched case-insensitively by headerValueForLog, since HTTP header names are
     * case-insensitive.
     */
    private val redactedHeaders = setOf("Authorization", "Proxy-Authorization", "Cookie")

    private fun headerValueForLog(name: String, value: String): String =
        if (redactedHeaders.any { it.equals(name, ignoreCase = true) }) "██" else value

    @Throws(IOException::class, InterruptedException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val phone = chain.request().header("UR-Phone") ?: ""
        val request = chain
            .request()
            .newBuilder()
            .removeHeader("UR-Phone")
            .build()
        // The stripped request is both sent and logged, so the logged headers never include
        // UR-Phone.
        val response = chain.proceed(request)

        val requestBodyString = request.body
            ?.let { body ->
                Buffer()
                    .use { buffer ->
                        body.writeTo(buffer)
                        // Copies the request body into a throwaway buffer so its text can be
                        // logged; a null body gives an empty string.
                        buffer.readUtf8()
                    }
            }.orEmpty()

        // Sign-in and token refresh requests carry credentials and their answers tokens, so those
        // bodies are masked like the headers.
        val isTokenRequest = request.url.encodedPath.endsWith("/connect/token")

        val networkLoggingEntity = NetworkLoggingEntity(
            id = UUID.randomUUID().toString(),
            date = TimeUtils.getCurrentDateString(),
            level = 3,
            phoneNumber = phone,
            osVersion = request.header("UR-OS").orEmpty(),
            appVersion = request.header("UR-Version").orEmpty(),
            modelName = request.header("UR-Device-Model").orEmpty(),
            uuid = request.header("UR-Device-Id").orEmpty(),
            location = "${request.header("UR-Latitude")} : ${request.header("UR-Longitude")}",
            headers = request.headers
                .map { pair -> "${pair.first} ${headerValueForLog(pair.first, pair.second)}" },
            requestUrl = request.url.toString(),
            requestBody = if (isTokenRequest) "██" else requestBodyString.take(3000),
            method = request.method,
            responseBody = if (isTokenRequest) "██" else response.peekBody(Long.MAX_VALUE).string().take(3000),
            responseCode = response.code,
            responseTime = response.receivedResponseAtMillis
        )
        // Blocks the calling network thread until the save finishes.
        runBlocking {
            try {
                loggingInteractor.saveNetworkLog(networkLoggingEntity)
            } catch (th: Throwable) {
                // Ignore
            }
        }
        return response
    }
}
