/*
 * Reads a cashback balance from a payment gateway and pays an amount from that cashback. Both
 * calls take the gateway name from the flagr GatewayConfig and the URL prefix from
 * endpointResolver.getAccessToken(). They run one HTTP request on the injected dispatcher and turn
 * the status and body into a Result. The balance is cached in cashbackBalanceState, and clearCache
 * empties that cache. Balance reads only happen while the MtsCashbackConfig feature flag is on,
 * and payments are not gated. updateCashbackState keeps a separate boolean flag in this instance.
 */
package ru.altavan.data_mts_cashback.impl

import cashback.MtsCashbackRepository
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import result.Result
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_mts_cashback.api.entity.MtsCashbackBalanceResponse
import ru.altavan.data_mts_cashback.api.entity.MtsCashbackPayRequestBody
import ru.altavan.data_mts_cashback.api.entity.MtsCashbackPayResponse

/**
 * Both cached values live in the instance, so a separately created instance starts with no cached
 * balance and a false flag.
 */
internal class MtsCashbackRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
    private val flagrConfigRepository: FlagrConfigRepository
) : MtsCashbackRepository {

    /**
     * Null means no balance is cached. Only a successful fetch with a cashbackValue writes here,
     * and clearCache sets it back to null.
     */
    private val cashbackBalanceState = MutableStateFlow<Int?>(null)

    /**
     * Returns null in all of these cases: the feature is off, the server answers with an error,
     * cashbackValue is missing, or anything throws, because runCatching turns every failure into
     * null through getOrNull.
     */
    override suspend fun getCashbackBalance(forceUpdate: Boolean): Int? {
        val config = flagrConfigRepository.getFlagrConfig(MtsCashbackConfig::class.java)
        // A null featureEnabled counts as off, the same as false, and this check comes before the
        // cache, so a cached value is hidden while the feature is off.
        if (config.featureEnabled != true) return null

        return runCatching {
            withContext(dispatcher) {
                val current = cashbackBalanceState.value
                // Only null counts as missing, so a cached 0 is returned as 0 without a request.
                // forceUpdate true always goes to the network.
                if (!forceUpdate && current != null) return@withContext current

                // The gateway config is read again on every network fetch and is not kept here.
                val info = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val gatewayName = info.name
                val gatewayUrl = endpointResolver.getAccessToken()
                // With prefix P and gateway name N, the URL is P/N/api/payment/cashback-balance.
                val url = "$gatewayUrl/$gatewayName/api/payment/cashback-balance"
                val request = HttpRequestBuilder().apply {
                    url(url)
                    method = HttpMethod.Get
                }
                val call = HttpStatement(request, httpClient)
                val response = call.execute()
                // Status codes accepted as success besides 2xx
                val additionalSuccessCodes = intArrayOf()

                val result: Result<MtsCashbackBalanceResponse> = try {
                    val rawBody = response.bodyAsText(Charsets.UTF_8)
                    val statusCode = response.status.value

                    when {
                        // additionalSuccessCodes is empty, so only 200 through 299 succeed. A 204
                        // with no body reaches the throw below and ends as the default error.
                        statusCode in 200..299 || statusCode in additionalSuccessCodes -> {
                            if (rawBody.isNotEmpty()) {
                                Result.Success(
                                    ErrorMapper.gson.fromJson<MtsCashbackBalanceResponse>(
                                        rawBody,
                                        object : TypeToken<MtsCashbackBalanceResponse>() {}.type
                                    )
                                )
                            } else {
                                // This is thrown inside the try, so the outer catch turns it into
                                // a Result.Error with the default message instead of letting it
                                // escape.
                                throw Exception("Expected response body but got empty")
                            }
                        }

                        else -> {
                            // If the error body cannot be parsed, the failure is logged with the
                            // raw body, URL, method and status, and the value becomes null. A
                            // cancellation here becomes null without a log.
                            val errorResponse = try {
                                ErrorMapper.gson.fromJson(rawBody, ErrorResponse::class.java)
                            } catch (e: CancellationException) {
                                null
                            } catch (e: Throwable) {
                                CashbackBalanceLoggerHolder().logger
                                    .createErrorLog("Server response parse body exception", e)
                                    .withAction("parseError")
                                    .withType("networkRequest")
                                    .withField("raw_body", rawBody)
                                    .withField("request_url", response.request.url)
                                    .withField("request_method", response.request.method.value)
                                    .withField("status_code", response.status.value)
                                    .send()
                                null
                            }
                            // The first message of the first errors entry wins, and the HTTP
                            // reason phrase is the fallback. Example: a 404 with an unparseable
                            // body gives the status description, code 404 and a null
                            // customServerExceptionCode.
                            val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description
                            Result.Error(
                                message = errorMessage,
                                code = statusCode,
                                customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so the coroutine still stops. Any other failure,
                    // such as a success body Gson cannot parse, becomes the default error with no
                    // code.
                    if (e is CancellationException) throw e
                    Result.Error(message = CashbackBalanceMessageHolder().messages.defaultErrorMessage)
                }
                when (result) {
                    is Result.Success -> {
                        // A success without cashbackValue returns null and leaves any earlier
                        // cached balance in place.
                        val value = result.data.cashbackValue?.toInt() ?: return@withContext null
                        // Caches the value so later calls with forceUpdate false skip the request.
                        cashbackBalanceState.emit(value)
                        value
                    }

                    is Result.Error -> null
                }
            }
        }.getOrNull()
    }

    /**
     * Always returns a Result. There is no feature check and no caching, and every call sends a
     * new POST.
     */
    override suspend fun cashbackPay(amount: Double): Result<MtsCashbackPayResponse> {
        // Failures outside the inner try, such as the config lookup, the URL prefix or execute,
        // are caught here and mapped by ErrorMapper.toErrorResult into a Result.Error.
        return runCatching {
            withContext<Result<MtsCashbackPayResponse>>(dispatcher) {
                val info = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val gatewayName = info.name
                val gatewayUrl = endpointResolver.getAccessToken()
                val url = "$gatewayUrl/$gatewayName/api/payment/cashback-pay"
                val request = HttpRequestBuilder().apply {
                    method = HttpMethod.Post
                    url(url)
                    contentType(ContentType.Application.Json)
                    // setBody hands the object to the client's configured serializer, and the JSON
                    // content type set above labels the request.
                    setBody(MtsCashbackPayRequestBody(amount = amount))
                    method = HttpMethod.Post
                }
                val call = HttpStatement(request, httpClient)
                val response = call.execute()
                // Status codes accepted as success besides 2xx
                val additionalSuccessCodes = intArrayOf()

                try {
                    val rawBody = response.bodyAsText(Charsets.UTF_8)
                    val statusCode = response.status.value

                    when {
                        // Same rule as the balance call: only 200 through 299 succeed, and an
                        // empty success body becomes the default error.
                        statusCode in 200..299 || statusCode in additionalSuccessCodes -> {
                            if (rawBody.isNotEmpty()) {
                                Result.Success(
                                    ErrorMapper.gson.fromJson<MtsCashbackPayResponse>(
                                        rawBody,
                                        object : TypeToken<MtsCashbackPayResponse>() {}.type
                                    )
                                )
                            } else {
                                throw Exception("Expected response body but got empty")
                            }
                        }

                        else -> {
                            // A parse failure here is logged through the payment logger with the
                            // same fields as the balance path, then falls back to null.
                            val errorResponse = try {
                                ErrorMapper.gson.fromJson(rawBody, ErrorResponse::class.java)
                            } catch (e: CancellationException) {
                                null
                            } catch (e: Throwable) {
                                CashbackPayLoggerHolder().logger
                                    .createErrorLog("Server response parse body exception", e)
                                    .withAction("parseError")
                                    .withType("networkRequest")
                                    .withField("raw_body", rawBody)
                                    .withField("request_url", response.request.url)
                                    .withField("request_method", response.request.method.value)
                                    .withField("status_code", response.status.value)
                                    .send()
                                null
                            }
                            // The message comes from the first errors entry, or else from the
                            // status description.
                            val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description
                            Result.Error(
                                message = errorMessage,
                                code = statusCode,
                                customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown; all other exceptions give the payment default
                    // message.
                    if (e is CancellationException) throw e
                    Result.Error(message = CashbackPayMessageHolder().messages.defaultErrorMessage)
                }
            }
        }.getOrElse { error ->
            ErrorMapper.toErrorResult(error).let { Result.Error(it.message, it.statusCode, customServerExceptionCode = it.customServerExceptionCode) }
        }
    }

    /** Whether rides are paid with cashback; kept for the process. */
    private val cashbackEnabledState = MutableStateFlow(false)

    /**
     * Overwrites the flag held in this instance. clearCache does not reset it.
     */
    override suspend fun updateCashbackState(value: Boolean) {
        cashbackEnabledState.emit(value)
    }

    /**
     * After this, the next getCashbackBalance call fetches from the network even when forceUpdate
     * is false.
     */
    override suspend fun clearCache() {
        withContext(dispatcher) {
            cashbackBalanceState.emit(null)
        }
    }
}
