/*
 * Implements PixRepository by calling a payment gateway over HTTP with Ktor and turning each reply
 * into a Result2. Every method runs on the injected dispatcher, reads the gateway name from the
 * Flagr GatewayConfig, builds a URL from the string returned by endpointResolver.getAccessToken()
 * plus that name and a fixed api/v1/pix path, and sends one GET or POST. A 2xx reply with a
 * non-empty body is parsed with ErrorMapper's Gson into the method's response type, and any other
 * status is parsed as ErrorResponse to pick a message. Read or parse failures become a default
 * message, while earlier failures go to ErrorMapper.mapError.
 */
package ru.altavan.data_pix_payment.impl

import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.auth2.ApiConfig as ErrorMessageProvider
import app.result2.Result2

import com.google.gson.reflect.TypeToken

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

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import jallador.PixRepository

import java.util.concurrent.CancellationException

import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_pix_payment.api.entity.PixConfirmVerificationResponse
import ru.altavan.data_pix_payment.api.entity.PixPaymentResponse
import ru.altavan.data_pix_payment.api.entity.PixPaymentsRequestBody
import ru.altavan.data_pix_payment.api.entity.PixVerificationInfo
import ru.altavan.data_pix_payment.api.entity.PixVerificationResponse
import ru.altavan.data_pix_payment.impl.entity.PixConfirmVerificationRequest

/**
 * Most collaborators come in through the constructor, but the Logger and the ErrorMessageProvider
 * are pulled from Koin only on the paths that need them. Both must therefore be registered in the
 * global Koin context before such a path runs. The class keeps no mutable state of its own, so
 * calls do not depend on each other.
 */
public class PixPaymentRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : PixRepository {
    /**
     * Sends a decision on one verification: reject true posts the action "reject" and false posts
     * "confirm", both to .../pix/verification/{verificationId}/confirm.
     */
    override suspend fun confirmPixVerification(verificationId: String, reject: Boolean): Result2<PixConfirmVerificationResponse> = withContext(dispatcher) {
        try {
            // Read on every call rather than cached, so a changed GatewayConfig takes effect on
            // the next request; an exception here skips the request and goes straight to
            // ErrorMapper.mapError.
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            // Example: if getAccessToken() returns B and the gateway name is gw, id 42 gives
            // B/gw/api/v1/pix/verification/42/confirm. The id is inserted into the path as given,
            // with no encoding by this code.
            val requestUrl = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/pix/verification/$verificationId/confirm"
            val response = httpClient.post {
                method = HttpMethod.Post
                url(requestUrl)
                contentType(ContentType.Application.Json)
                setBody(PixConfirmVerificationRequest(if (reject) "reject" else "confirm"))
            }
            // Inner guard: anything thrown while reading or parsing the reply is handled here.
            // Failures of the request itself are handled separately by the outer catch.
            try {
                // The body is read once as UTF-8 text, so the same string can be parsed as success
                // JSON or error JSON and also logged.
                val rawBody = response.bodyAsText(Charsets.UTF_8)
                // Only statuses 200 to 299 count as success. The second test checks an empty
                // array, so it never adds a status.
                if (response.status.value in 200..299 || response.status.value in intArrayOf()) {
                    // A 2xx reply with a zero-length body is treated as a failure: the exception
                    // is caught by the inner handler and yields the default error message, not a
                    // Success.
                    if (rawBody.isEmpty()) throw Exception("Expected response body but got empty")
                    // The TypeToken captures the full generic type for Gson; this matters most in
                    // getPixPayments, where the target is a List.
                    val type = object : TypeToken<PixConfirmVerificationResponse>() {}.type
                    Result2.Success(ErrorMapper.getGson().fromJson<PixConfirmVerificationResponse>(rawBody, type))
                } else {
                    response.status.value
                    // Error bodies are parsed best effort. If the JSON does not match
                    // ErrorResponse, the failure is logged and errorResponse becomes null, so the
                    // reply still becomes an Error.
                    val errorResponse: ErrorResponse? = try {
                        ErrorMapper.getGson().fromJson(rawBody, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        // A CancellationException thrown during parsing is not rethrown here; it
                        // only makes errorResponse null, and nothing is logged.
                        null
                    } catch (e: Throwable) {
                        // The Logger is looked up from Koin only when an error body fails to
                        // parse, through a throwaway KoinComponent.
                        val logger = object : KoinComponent { val logger: Logger by inject() }.logger
                        // The record carries the raw body, request URL, method and status code, so
                        // an unparseable server reply can be inspected from the log alone.
                        logger.createErrorLog("Server response parse body exception", e)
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
                    // The message is the first entry of the first element of errors, or else the
                    // status description. Example: one error item whose value is ["Limit
                    // exceeded"] gives "Limit exceeded"; a 404 with an unparseable body gives "Not
                    // Found".
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
                    // The status code and the name of customServerExceptionCode, when present,
                    // travel with the message so callers can tell server error kinds apart.
                    Result2.Error(errorMessage, statusCode, customServerExceptionCode = errorResponse?.customServerExceptionCode?.name)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown rather than turned into an ordinary error result, and
                // it then reaches the outer catch.
                if (e is CancellationException) throw e
                // Any other read or parse failure gives an Error built only from
                // ErrorMessageProvider.defaultErrorMessage. This includes a malformed 2xx body or
                // the empty-body exception.
                Result2.Error(object : KoinComponent { val errorMessageProvider: ErrorMessageProvider by inject() }.errorMessageProvider.defaultErrorMessage)
            }
        } catch (e: Throwable) {
            // Failures from the config lookup, URL building or sending all end up here, as does
            // the CancellationException rethrown above. ErrorMapper.mapError turns each of them
            // into this method's result.
            ErrorMapper.mapError(e)
        }
    }

    /**
     * Fetches recent payments with a parameterless GET to .../pix/get-last-payments. The reply
     * body is read by Gson as a JSON array of PixPaymentResponse.
     */
    override suspend fun getPixPayments(): Result2<List<PixPaymentResponse>> = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val requestUrl = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/pix/get-last-payments"
            val response = httpClient.get(requestUrl)
            try {
                val rawBody = response.bodyAsText(Charsets.UTF_8)
                if (response.status.value in 200..299 || response.status.value in intArrayOf()) {
                    if (rawBody.isEmpty()) throw Exception("Expected response body but got empty")
                    // A body of "[]" is not zero-length, so it yields Success with an empty list;
                    // only a body with no characters at all is an error.
                    val type = object : TypeToken<List<PixPaymentResponse>>() {}.type
                    Result2.Success(ErrorMapper.getGson().fromJson<List<PixPaymentResponse>>(rawBody, type))
                } else {
                    response.status.value
                    val errorResponse: ErrorResponse? = try {
                        ErrorMapper.getGson().fromJson(rawBody, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        val logger = object : KoinComponent { val logger: Logger by inject() }.logger
                        logger.createErrorLog("Server response parse body exception", e)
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
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
                    // For a 500 reply whose body parses but has no errors list, the message falls
                    // back to "Internal Server Error", and the code 500 is kept.
                    Result2.Error(errorMessage, statusCode, customServerExceptionCode = errorResponse?.customServerExceptionCode?.name)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(object : KoinComponent { val errorMessageProvider: ErrorMessageProvider by inject() }.errorMessageProvider.defaultErrorMessage)
            }
        } catch (e: Throwable) {
            ErrorMapper.mapError(e)
        }
    }

    /**
     * Checks one payment's status with a GET to .../pix/check-status/{paymentId}, with paymentId
     * appended as a raw path segment. Reply handling follows the same steps as in
     * confirmPixVerification.
     */
    override suspend fun getPixPayment(paymentId: String): Result2<PixPaymentResponse> = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val requestUrl = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/pix/check-status/$paymentId"
            val response = httpClient.get(requestUrl)
            try {
                val rawBody = response.bodyAsText(Charsets.UTF_8)
                if (response.status.value in 200..299 || response.status.value in intArrayOf()) {
                    if (rawBody.isEmpty()) throw Exception("Expected response body but got empty")
                    val type = object : TypeToken<PixPaymentResponse>() {}.type
                    // On success the single JSON object is mapped onto PixPaymentResponse by field
                    // name.
                    Result2.Success(ErrorMapper.getGson().fromJson<PixPaymentResponse>(rawBody, type))
                } else {
                    response.status.value
                    val errorResponse: ErrorResponse? = try {
                        ErrorMapper.getGson().fromJson(rawBody, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        val logger = object : KoinComponent { val logger: Logger by inject() }.logger
                        logger.createErrorLog("Server response parse body exception", e)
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
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
                    Result2.Error(errorMessage, statusCode, customServerExceptionCode = errorResponse?.customServerExceptionCode?.name)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(object : KoinComponent { val errorMessageProvider: ErrorMessageProvider by inject() }.errorMessageProvider.defaultErrorMessage)
            }
        } catch (e: Throwable) {
            ErrorMapper.mapError(e)
        }
    }

    /**
     * Creates a payment by posting PixPaymentsRequestBody(amount) to .../pix/create. The Int
     * amount is passed through with no check here, so zero or negative values reach the server
     * unchanged.
     */
    override suspend fun createPixPayment(amount: Int): Result2<PixPaymentResponse> = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val requestUrl = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/pix/create"
            val httpResponse = httpClient.post {
                method = HttpMethod.Post
                url(requestUrl)
                contentType(ContentType.Application.Json)
                setBody(PixPaymentsRequestBody(amount))
            }
            try {
                val rawBody = httpResponse.bodyAsText(Charsets.UTF_8)
                if (httpResponse.status.value in 200..299 || httpResponse.status.value in intArrayOf()) {
                    if (rawBody.isEmpty()) throw Exception("Expected response body but got empty")
                    val type = object : TypeToken<PixPaymentResponse>() {}.type
                    Result2.Success(ErrorMapper.getGson().fromJson<PixPaymentResponse>(rawBody, type))
                } else {
                    httpResponse.status.value
                    val errorResponse: ErrorResponse? = try {
                        ErrorMapper.getGson().fromJson(rawBody, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        val logger = object : KoinComponent { val logger: Logger by inject() }.logger
                        logger.createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", rawBody)
                            .withField("request_url", httpResponse.request.url)
                            .withField("request_method", httpResponse.request.method.value)
                            .withField("status_code", httpResponse.status.value)
                            .send()
                        null
                    }
                    val statusCode = httpResponse.status.value
                    // If the error body parses but its first errors item holds an empty value
                    // list, firstOrNull yields null and the status description is used instead.
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: httpResponse.status.description
                    Result2.Error(errorMessage, statusCode, customServerExceptionCode = errorResponse?.customServerExceptionCode?.name)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(object : KoinComponent { val errorMessageProvider: ErrorMessageProvider by inject() }.errorMessageProvider.defaultErrorMessage)
            }
        } catch (e: Throwable) {
            ErrorMapper.mapError(e)
        }
    }

    /**
     * Starts a verification by posting the caller's PixVerificationInfo, unchanged, as the JSON
     * body to .../pix/verification.
     */
    override suspend fun startPixVerification(info: PixVerificationInfo): Result2<PixVerificationResponse> = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val requestUrl = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/pix/verification"
            val response = httpClient.post {
                method = HttpMethod.Post
                url(requestUrl)
                contentType(ContentType.Application.Json)
                setBody(info)
            }
            try {
                val rawBody = response.bodyAsText(Charsets.UTF_8)
                if (response.status.value in 200..299 || response.status.value in intArrayOf()) {
                    if (rawBody.isEmpty()) throw Exception("Expected response body but got empty")
                    val type = object : TypeToken<PixVerificationResponse>() {}.type
                    // Gson fills PixVerificationResponse by reflection from matching JSON field
                    // names. Fields absent from the JSON are left at Gson's defaults rather than
                    // causing a failure.
                    Result2.Success(ErrorMapper.getGson().fromJson<PixVerificationResponse>(rawBody, type))
                } else {
                    response.status.value
                    val errorResponse: ErrorResponse? = try {
                        ErrorMapper.getGson().fromJson(rawBody, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        val logger = object : KoinComponent { val logger: Logger by inject() }.logger
                        logger.createErrorLog("Server response parse body exception", e)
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
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
                    Result2.Error(errorMessage, statusCode, customServerExceptionCode = errorResponse?.customServerExceptionCode?.name)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(object : KoinComponent { val errorMessageProvider: ErrorMessageProvider by inject() }.errorMessageProvider.defaultErrorMessage)
            }
        } catch (e: Throwable) {
            ErrorMapper.mapError(e)
        }
    }

    /**
     * The companion object declares no members.
     */
    companion object
}
