/*
 * Implements the bonuses API over Ktor: each of the four calls reads the gateway name from the
 * Flagr config and the base URL from the auth repository, sends its request, and turns the reply
 * into a Result2. A 2xx reply with a non-empty body is decoded by ErrorMapper.gson into that
 * call's response type. Any other status is decoded as an ErrorResponse to build a Result2.Error
 * carrying the server message, the status code and the custom exception code. Each call uses its
 * own holder classes for the parse-failure logger and the fallback error path, and the class keeps
 * no mutable state of its own.
 */
package ru.altavan.data_bonuses.impl.data

import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.result2.Result2
import com.google.gson.reflect.TypeToken
import data.bonuses.BonusesApi
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_bonuses.api.entity.BonusPurchaseApsRequestBody
import ru.altavan.data_bonuses.api.entity.BonusPurchaseRequestBody
import ru.altavan.data_bonuses.api.entity.BonusesPurchaseApsResponse
import ru.altavan.data_bonuses.api.entity.BonusesPurchaseResponse
import ru.altavan.data_bonuses.api.entity.BonusesResponse
import ru.altavan.data_bonuses.api.entity.WithdrawalApsRequestBody
import ru.altavan.data_bonuses.api.entity.WithdrawalApsResponse

/**
 * All collaborators come from the constructor: httpClient sends requests, endpointResolver
 * supplies the base URL, flagrConfigRepository supplies the gateway path segment, and dispatcher
 * is the context every call runs on.
 */
internal class BonusesRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : BonusesApi {

    /**
     * Posts the purchase body as JSON to the v2 purchase endpoint and returns the decoded
     * BonusesPurchaseResponse or an error result.
     */
    override suspend fun purchaseBonuses(
        body: BonusPurchaseRequestBody,
    ): Result2<BonusesPurchaseResponse> = withContext(dispatcher) {
        try {
            // The gateway name is fetched on every call rather than kept in a field, and it
            // becomes the path segment after the base URL, giving
            // <base>/<gateway>/api/v2/bonuses/purchase.
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val requestUrl = "${endpointResolver.getBaseUrl()}/$gatewayName/api/v2/bonuses/purchase"
            val response = httpClient.post {
                method = HttpMethod.Post
                url(requestUrl)
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Status codes outside 2xx that are still treated as success
            val expectedCodes = intArrayOf()
            try {
                // The body is read once as UTF-8 text, so the success decoder, the error parser
                // and the log record all see the same text.
                val rawBody = response.bodyAsText(Charsets.UTF_8)
                // With expectedCodes empty, only 200..299 count as success; for example, 201 goes
                // on to decoding while 404 or 500 skips to the error parsing below.
                if (response.status.value in 200 until 300 || response.status.value in expectedCodes) {
                    // An empty success body, as with a 204, throws here and lands in the catch
                    // below instead of producing a success that holds null.
                    if (rawBody.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    // The anonymous TypeToken subclass keeps the full response type available to
                    // Gson at runtime.
                    val type = object : TypeToken<BonusesPurchaseResponse>() {}.type
                    // return@withContext leaves the whole block with the success value, so none of
                    // the error handling below runs.
                    return@withContext Result2.Success(
                        ErrorMapper.gson.fromJson<BonusesPurchaseResponse>(rawBody, type)
                    )
                }
                // Gson returns null for an empty body, and malformed JSON is logged and also gives
                // null, so parsedError may be null in every step after this one.
                val parsedError = try {
                    ErrorMapper.gson.fromJson(rawBody, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    // A new holder is created here and pulls the logger from Koin; the record
                    // carries the raw body, request URL, method and status so an unreadable reply
                    // can be inspected later.
                    PurchaseBonusLoggerHolder().logger.createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", rawBody)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }

                val statusCode = response.status.value
                // The message is the first value of the first error entry; if the body failed to
                // parse or either list is empty, it falls back to the status description, so a
                // bare 404 gives "Not Found".
                val message = parsedError?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                // The error carries the message, the numeric status and the name of the server's
                // custom exception code, which stays null when the body did not parse or has no
                // such code.
                Result2.Error(
                    message,
                    statusCode,
                    customServerExceptionCode = parsedError?.customServerExceptionCode?.name,
                )
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(
                    message = PurchaseBonusErrorReporterHolder().apiConfig.getBaseUrl()
                )
            }
        } catch (e: Throwable) {
            // Failures outside the inner block, such as the config lookup or the request itself,
            // and anything rethrown from it, become a Result2 through ErrorMapper.toErrorResult.
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Follows the same flow as purchaseBonuses, but posts the APS purchase body to
     * <base>/<gateway>/api/v1/yookassa/topup_by_aps and decodes a BonusesPurchaseApsResponse.
     */
    override suspend fun purchaseBonusesAps(
        body: BonusPurchaseApsRequestBody
    ): Result2<BonusesPurchaseApsResponse> = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val requestUrl = "${endpointResolver.getBaseUrl()}/$gatewayName/api/v1/yookassa/topup_by_aps"
            val response = httpClient.post {
                method = HttpMethod.Post
                url(requestUrl)
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Status codes outside 2xx that are still treated as success
            val expectedCodes = intArrayOf()
            try {
                val rawBody = response.bodyAsText(Charsets.UTF_8)
                // Only 2xx passes here as well, because this call's expectedCodes is also empty.
                if (response.status.value in 200 until 300 || response.status.value in expectedCodes) {
                    if (rawBody.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val type = object : TypeToken<BonusesPurchaseApsResponse>() {}.type
                    return@withContext Result2.Success(
                        ErrorMapper.gson.fromJson<BonusesPurchaseApsResponse>(rawBody, type)
                    )
                }
                val parsedError = try {
                    ErrorMapper.gson.fromJson(rawBody, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    // Parse failures in this call are reported through
                    // PurchaseBonusApsLoggerHolder, so their log records can be told apart from
                    // the other calls' records.
                    PurchaseBonusApsLoggerHolder().logger.createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", rawBody)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }

                val statusCode = response.status.value
                // If no error entry is found, the HTTP status description becomes the message, as
                // in purchaseBonuses.
                val message = parsedError?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Error(
                    message,
                    statusCode,
                    customServerExceptionCode = parsedError?.customServerExceptionCode?.name,
                )
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(
                    message = PurchaseBonusApsErrorReporterHolder().apiConfig.getBaseUrl()
                )
            }
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Sends a GET with no body to <base>/<gateway>/api/v1/bonuses/packets and decodes a
     * BonusesResponse, using the same status and error handling as the purchase calls.
     */
    override suspend fun getBonuses(): Result2<BonusesResponse> = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val requestUrl = "${endpointResolver.getBaseUrl()}/$gatewayName/api/v1/bonuses/packets"
            // get takes the URL string directly, and no content type is set because nothing is
            // sent.
            val response = httpClient.get(requestUrl)
            // Status codes outside 2xx that are still treated as success
            val expectedCodes = intArrayOf()
            try {
                val rawBody = response.bodyAsText(Charsets.UTF_8)
                if (response.status.value in 200 until 300 || response.status.value in expectedCodes) {
                    // An empty 2xx reply is treated as a failure here too, not as an empty packet
                    // list.
                    if (rawBody.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val type = object : TypeToken<BonusesResponse>() {}.type
                    return@withContext Result2.Success(
                        ErrorMapper.gson.fromJson<BonusesResponse>(rawBody, type)
                    )
                }
                val parsedError = try {
                    ErrorMapper.gson.fromJson(rawBody, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    // Unparseable error bodies from this call are logged through
                    // GetBonusesLoggerHolder.
                    GetBonusesLoggerHolder().logger.createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", rawBody)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }

                val statusCode = response.status.value
                val message = parsedError?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Error(
                    message,
                    statusCode,
                    customServerExceptionCode = parsedError?.customServerExceptionCode?.name,
                )
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(
                    message = GetBonusesErrorReporterHolder().apiConfig.getBaseUrl()
                )
            }
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Posts the withdrawal body as JSON to <base>/<gateway>/api/v1/aps/withdrawal and returns a
     * WithdrawalApsResponse or an error result, handled the same way as the other calls.
     */
    override suspend fun requestWithdrawalAps(
        body: WithdrawalApsRequestBody,
    ): Result2<WithdrawalApsResponse> = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val requestUrl = "${endpointResolver.getBaseUrl()}/$gatewayName/api/v1/aps/withdrawal"
            val response = httpClient.post {
                method = HttpMethod.Post
                url(requestUrl)
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Status codes outside 2xx that are still treated as success
            val expectedCodes = intArrayOf()
            try {
                val rawBody = response.bodyAsText(Charsets.UTF_8)
                // The success check matches the other calls: 200..299, with no extra codes.
                if (response.status.value in 200 until 300 || response.status.value in expectedCodes) {
                    if (rawBody.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val type = object : TypeToken<WithdrawalApsResponse>() {}.type
                    return@withContext Result2.Success(
                        ErrorMapper.gson.fromJson<WithdrawalApsResponse>(rawBody, type)
                    )
                }
                val parsedError = try {
                    ErrorMapper.gson.fromJson(rawBody, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    // Parse failures in this call are reported through WithdrawalApsLoggerHolder.
                    WithdrawalApsLoggerHolder().logger.createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", rawBody)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }

                val statusCode = response.status.value
                // The same message fallback applies: first error value, otherwise the status
                // description.
                val message = parsedError?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Error(
                    message,
                    statusCode,
                    customServerExceptionCode = parsedError?.customServerExceptionCode?.name,
                )
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(
                    message = WithdrawalApsErrorReporterHolder().apiConfig.getBaseUrl()
                )
            }
        } catch (e: Throwable) {
            // As in the other calls, anything not handled inside ends up as ErrorMapper's error
            // result.
            ErrorMapper.toErrorResult(e)
        }
    }

}
