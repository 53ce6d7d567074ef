/*
 * Creates QPay payment links and checks payment status over HTTP, turning each reply into a
 * Result2. Both methods read the gateway name from a feature-flag config and build the URL from
 * endpointResolver.accessToken() followed by that name and a QPay path. They send the request on
 * the injected dispatcher. A 2xx reply with a non-empty body is decoded with Gson into the typed
 * response; any other status becomes Result2.Error built from the server's ErrorResponse, and a
 * body that cannot be parsed is logged. The two methods repeat the same response-handling steps
 * line for line.
 */
package ru.altavan.data_qpay.impl

import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.auth2.ApiConfig as ErrorMessageProvider
import app.result2.Result2
import com.google.gson.reflect.TypeToken
import data.qpay.QpayApi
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
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_qpay.api.entity.QpayPaymentRequestBody
import ru.altavan.data_qpay.api.entity.QpayPaymentResponse
import ru.altavan.data_qpay.api.entity.QpayStatusResponse

/**
 * All network work runs on the dispatcher passed in here, and each call reads the gateway name
 * from flagrConfigRepository.
 */
class QpayRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : QpayApi {

    /**
     * Posts a JSON body holding fee to the links endpoint and decodes a successful reply as
     * QpayPaymentResponse.
     */
    override suspend fun createPayment(fee: Int): Result2<QpayPaymentResponse> = withContext(dispatcher) {
        try {
            // The gateway name is fetched on every call rather than kept in a field, and a failure
            // here reaches the outer catch.
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val response = httpClient.post {
                method = HttpMethod.Post
                url("${endpointResolver.accessToken()}/$gatewayName/api/v1/qpay/links")
                contentType(ContentType.Application.Json)
                setBody(QpayPaymentRequestBody(fee))
            }

            // Extra status codes treated as success besides 2xx
            val successCodes = intArrayOf()
            // If reading or decoding the body fails, including the empty-body throw below, the
            // result is Result2.Error carrying only the default message and no status code.
            try {
                val bodyString = response.bodyAsText(Charsets.UTF_8)
                val status = response.status.value
                // successCodes is empty, so only 200..299 counts as success. For example, a 204
                // with no body reaches the empty-body exception and ends as the default-message
                // error.
                if (status in 200..299 || successCodes.contains(response.status.value)) { // 2xx коды ответа
                    if (bodyString.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    // A malformed JSON body makes Gson throw here, which the inner catch turns
                    // into the default-message error.
                    Result2.Success(
                        ErrorMapper.gson.fromJson<QpayPaymentResponse>(
                            bodyString,
                            object : TypeToken<QpayPaymentResponse>() {}.type
                        )
                    )
                } else {
                    // A body that is not a valid ErrorResponse leaves errorResponse null, so the
                    // message falls back to the HTTP status description.
                    val errorResponse: ErrorResponse? = try {
                        ErrorMapper.gson.fromJson(bodyString, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        // The logger is resolved from Koin through a throwaway KoinComponent, and
                        // only on this parse-failure path. The log entry records the raw body,
                        // URL, method and status.
                        object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", bodyString)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    val statusCode = response.status.value
                    // Takes the first string of the first error entry. For example, errors of
                    // [{value: ["Card declined"]}] give "Card declined"; with no entries, a 404
                    // gives its status description "Not Found".
                    val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description
                    // Passes the name of customServerExceptionCode through, or null when the
                    // server sent none.
                    val customCode = errorResponse?.customServerExceptionCode?.name
                    Result2.Error(message, statusCode, customServerExceptionCode = customCode)
                }
            } catch (e: Exception) {
                // The rethrown cancellation is caught by the outer catch below, which hands it to
                // ErrorMapper.toErrorResult.
                if (e is CancellationException) throw e
                val message = object : KoinComponent {
                    val errorMessageProvider: ErrorMessageProvider by inject()
                }.errorMessageProvider.getDefaultMessage()
                Result2.Error(message)
            }
        } catch (e: Throwable) {
            // Handles failures before the body is read, such as the flag lookup, the request
            // itself, or a rethrown exception.
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Gets the status of one payment by putting paymentId as-is at the end of the URL path; an
     * empty id leaves the URL ending in "check-status/".
     */
    override suspend fun getPaymentStatus(paymentId: String): Result2<QpayStatusResponse> = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val response = httpClient.get {
                url("${endpointResolver.accessToken()}/$gatewayName/api/v1/qpay/check-status/$paymentId")
            }

            // Extra status codes treated as success besides 2xx
            val successCodes = intArrayOf()
            try {
                val bodyString = response.bodyAsText(Charsets.UTF_8)
                val status = response.status.value
                // Only 200..299 counts as success here as well, because successCodes is empty.
                if (status in 200..299 || successCodes.contains(response.status.value)) { // 2xx коды ответа
                    if (bodyString.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    Result2.Success(
                        ErrorMapper.gson.fromJson<QpayStatusResponse>(
                            bodyString,
                            object : TypeToken<QpayStatusResponse>() {}.type
                        )
                    )
                } else {
                    val errorResponse: ErrorResponse? = try {
                        // If the body does not parse as an ErrorResponse, the failure is logged
                        // and the message falls back to the status description.
                        ErrorMapper.gson.fromJson(bodyString, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", bodyString)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    val statusCode = response.status.value
                    val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description
                    val customCode = errorResponse?.customServerExceptionCode?.name
                    Result2.Error(message, statusCode, customServerExceptionCode = customCode)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                val message = object : KoinComponent {
                    val errorMessageProvider: ErrorMessageProvider by inject()
                }.errorMessageProvider.getDefaultMessage()
                Result2.Error(message)
            }
        } catch (e: Throwable) {
            // Errors from the flag lookup, the GET request or a rethrown cancellation all end up
            // here.
            ErrorMapper.toErrorResult(e)
        }
    }
}
