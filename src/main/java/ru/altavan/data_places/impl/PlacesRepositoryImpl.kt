/*
 * Fetches the user's places and payment options from the gateway over HTTP and keeps the last
 * successful response of each in memory. Each getter returns the cached value unless forceRefresh
 * is set or nothing is cached. Otherwise it builds a GET URL from the base URL and the gateway
 * name in the flag config, parses a 2xx body with Gson, and turns other statuses into
 * Result2.Error using the server's error body. Exceptions outside the response handling are mapped
 * by ErrorMapper.toErrorResult, and clearCache empties both caches so the next calls go to the
 * network.
 */
package ru.altavan.data_places.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.velvitix.domain.PlacesRepository
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_places.api.entity.PaymentOptionsResponse
import ru.altavan.data_places.api.entity.UserPlacesResponse
import core.subscription.UserPreferences
import java.util.concurrent.CancellationException

internal class PlacesRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val encryptedSettingsRepository: UserPreferences,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : PlacesRepository {

    /**
     * A null value means nothing is cached yet or clearCache ran, and it makes the next getter
     * call fetch from the network.
     */
    private val myPlacesFlow = MutableStateFlow<UserPlacesResponse?>(null)
    private val paymentOptionsFlow = MutableStateFlow<PaymentOptionsResponse?>(null)

    override suspend fun getPaymentOptions(forceRefresh: Boolean): Result2<PaymentOptionsResponse> =
        runCatching {
            withContext(dispatcher) {
                val currentValue = paymentOptionsFlow.value
                if (forceRefresh || currentValue == null) {
                    // With base URL B and gateway name G, the request goes to
                    // B/G/api/v2/places/payment_options.
                    val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                    val BASE_URL = endpointResolver.getBaseUrl()
                    val url = "$BASE_URL/$gatewayName/api/v2/places/payment_options"
                    val loginHttpRequest = HttpRequestBuilder()
                    loginHttpRequest.url(url)
                    loginHttpRequest.method = HttpMethod.Get

                    val call = HttpStatement(loginHttpRequest, httpClient)
                    val response = call.execute()

                    // Status codes outside 2xx that are still treated as success
                    val skipCodes = intArrayOf()

                    val result: Result2<PaymentOptionsResponse> = try {
                        val body = response.bodyAsText(Charsets.UTF_8)
                        if (response.status.value in 200..<300 ||
                            skipCodes.contains(response.status.value)
                        ) {
                            if (body.isEmpty()) {
                                // A 2xx with an empty body, such as a 204, is rejected here and
                                // caught below, becoming the default error message.
                                throw Exception("Expected response body but got empty")
                            }
                            // The anonymous TypeToken subclass carries the full generic type so
                            // Gson can deserialize into it.
                            val type = object : TypeToken<PaymentOptionsResponse>() {}.type
                            Result2.Success(
                                ErrorMapper.gson.fromJson<PaymentOptionsResponse>(body, type)
                            )
                        } else {
                            // A body that fails to parse as ErrorResponse is logged with the raw
                            // body, URL, method and status, then treated as absent. A cancellation
                            // during parsing also yields null but is not logged.
                            val bodyObj: ErrorResponse? = try {
                                ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                            } catch (expected: CancellationException) {
                                null
                            } catch (unexpected: Throwable) {
                                PaymentOptionsLoggerHolder().logger
                                    .createErrorLog("Server response parse body exception", unexpected)
                                    .withAction("parseError")
                                    .withType("networkRequest")
                                    .withField("raw_body", body)
                                    .withField("request_url", response.request.url)
                                    .withField("request_method", response.request.method.value)
                                    .withField("status_code", response.status.value)
                                    .send()
                                null
                            }
                            // The message is the first string of the first errors entry. If the
                            // body is missing or has no errors, the HTTP reason phrase is used, so
                            // an unparseable 404 gives "Not Found".
                            Result2.Error(
                                statusCode = response.status.value,
                                message = bodyObj?.errors?.firstOrNull()?.value?.firstOrNull()
                                    ?: response.status.description,
                                customServerExceptionCode = bodyObj?.customServerExceptionCode?.name
                            )
                        }
                    } catch (e: Exception) {
                        // Coroutine cancellation is rethrown instead of being turned into an error
                        // result. Every other failure while reading or decoding the body becomes
                        // the provider's default message.
                        if (e is CancellationException) throw e
                        Result2.Error(PaymentOptionsResolverHolder().resolver.defaultErrorMessage())
                    }

                    // An error is rebuilt from its message alone, so callers do not receive the
                    // status code or custom server code.
                    when (result) {
                        is Result2.Error -> Result2.Error(result.message)
                        is Result2.Success -> {
                            // The cache is written only on success, so a failed refresh keeps any
                            // value cached earlier.
                            paymentOptionsFlow.emit(result.data)
                            Result2.Success(result.data)
                        }
                    }
                } else {
                    // No request is made here; the cached response is returned as is.
                    Result2.Success(currentValue)
                }
            }
        }.getOrElse { throwable -> ErrorMapper.toErrorResult(throwable) }

    /**
     * Both caches are reset, so the next getMyPlaces and getPaymentOptions calls fetch again
     * whatever forceRefresh is.
     */
    override suspend fun clearCache() = withContext(dispatcher) {
        myPlacesFlow.emit(null)
        paymentOptionsFlow.emit(null)
    }

    override suspend fun getMyPlaces(forceRefresh: Boolean): Result2<UserPlacesResponse> =
        runCatching {
            withContext(dispatcher) {
                val currentValue = myPlacesFlow.value
                if (forceRefresh || currentValue == null) {
                    val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                    val BASE_URL = endpointResolver.getBaseUrl()
                    // This endpoint is under v1, while payment options use v2.
                    val url = "$BASE_URL/$gatewayName/api/v1/places/my"
                    val loginHttpRequest = HttpRequestBuilder()
                    loginHttpRequest.url(url)
                    loginHttpRequest.method = HttpMethod.Get

                    val call = HttpStatement(loginHttpRequest, httpClient)
                    val response = call.execute()

                    // Status codes outside 2xx that are still treated as success
                    val skipCodes = intArrayOf()

                    val result: Result2<UserPlacesResponse> = try {
                        val body = response.bodyAsText(Charsets.UTF_8)
                        if (response.status.value in 200..<300 ||
                            skipCodes.contains(response.status.value)
                        ) {
                            if (body.isEmpty()) {
                                throw Exception("Expected response body but got empty")
                            }
                            val type = object : TypeToken<UserPlacesResponse>() {}.type
                            Result2.Success(
                                ErrorMapper.gson.fromJson<UserPlacesResponse>(body, type)
                            )
                        } else {
                            val bodyObj: ErrorResponse? = try {
                                ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                            } catch (expected: CancellationException) {
                                null
                            } catch (unexpected: Throwable) {
                                MyPlacesLoggerHolder().logger
                                    .createErrorLog("Server response parse body exception", unexpected)
                                    .withAction("parseError")
                                    .withType("networkRequest")
                                    .withField("raw_body", body)
                                    .withField("request_url", response.request.url)
                                    .withField("request_method", response.request.method.value)
                                    .withField("status_code", response.status.value)
                                    .send()
                                null
                            }
                            Result2.Error(
                                statusCode = response.status.value,
                                message = bodyObj?.errors?.firstOrNull()?.value?.firstOrNull()
                                    ?: response.status.description,
                                customServerExceptionCode = bodyObj?.customServerExceptionCode?.name
                            )
                        }
                    } catch (e: Exception) {
                        if (e is CancellationException) throw e
                        // Any non-cancellation failure in the body handling above gets this
                        // default message; statuses outside 2xx are handled by the branch above.
                        Result2.Error(MyPlacesResolverHolder().resolver.defaultErrorMessage())
                    }

                    when (result) {
                        is Result2.Error -> Result2.Error(result.message)
                        is Result2.Success -> {
                            // The cache is updated before the culture is saved, so if saveCulture
                            // throws, the cached value stays set while the caller gets an error
                            // result.
                            myPlacesFlow.emit(result.data)
                            // The server's culture is persisted on each successful fetch, and a
                            // null culture is saved as an empty string.
                            encryptedSettingsRepository.saveCulture(result.data.culture ?: "")
                            Result2.Success(result.data)
                        }
                    }
                } else {
                    // A cached response skips the network call and also leaves the saved culture
                    // untouched.
                    Result2.Success(currentValue)
                }
            }
        }.getOrElse { throwable -> ErrorMapper.toErrorResult(throwable) }

}
