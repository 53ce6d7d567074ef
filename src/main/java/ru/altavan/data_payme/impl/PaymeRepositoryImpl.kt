/*
 * Calls a payment backend over HTTP through Ktor and turns each reply into a Result2. Both methods
 * run on the injected dispatcher and read the gateway name from FlagrConfigRepository. Each builds
 * a URL from the string returned by endpointResolver.getAccessToken(), that name and a fixed path,
 * then POSTs a JSON body. A 2xx reply is parsed with gson into the expected type. Any other status
 * gives a Result2.Error built from an ErrorResponse body when one parses, and from the HTTP status
 * description otherwise; Logger and ErrorMessageProvider are looked up from Koin only on failure
 * paths.
 */
package ru.altavan.data_payme.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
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
import app.auth2.AuthRepository
import app.auth2.ApiConfig as ErrorMessageProvider
import app.auth2.gson
import app.auth2.toErrorResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import payme.PaymeRepository
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_payme.api.entity.PaymePaymentRequestBody
import ru.altavan.data_payme.api.entity.PaymePaymentResponse
import ru.altavan.data_payme.api.entity.PaymeStatusRequestBody
import ru.altavan.data_payme.api.entity.PaymeStatusResponse

/**
 * Holds no mutable state, and every call rereads the flag config and the endpoint string, so
 * changes in those sources apply from the next request.
 */
class PaymeRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : PaymeRepository {
    /**
     * Requests a payment redirect for the given amount; the Int goes unchanged into
     * PaymePaymentRequestBody, with no range check here.
     */
    override suspend fun getPaymentRedirectUrl(
        amount: Int
    ): Result2<PaymePaymentResponse> = withContext(dispatcher) {
        try {
            // Exceptions thrown before a response exists, from the config lookup, URL building or
            // the request, are caught by the outermost handler and converted with toErrorResult.
            val config = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)

            val apiName = config.name

            // The URL reads "<endpoint>/<name>/api/v1/payme/create-payment-url", with apiName
            // inserted as is and not encoded.
            val urlString = "${endpointResolver.getAccessToken()}/$apiName/api/v1/payme/create-payment-url"
            val resp = httpClient.post {
                method = HttpMethod.Post
                url(urlString)
                contentType(ContentType.Application.Json)
                setBody(PaymePaymentRequestBody(amount))
            }

            try {
                // The array is empty, so only 200 through 299 count as success: 201 with a body
                // gives Success and 404 goes to the error branch. A code added here would also
                // take the success branch.
                val additionalSuccessCodes = intArrayOf()
                val body = resp.bodyAsText(Charsets.UTF_8)

                val status = resp.status.value
                if (status in 200..299 || additionalSuccessCodes.contains(resp.status.value)) {
                    // A 2xx reply with no body, such as 204, throws here and becomes the
                    // default-message error from the catch below, not a Success.
                    if (body.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    // The TypeToken gives gson the full target type. A body that fails to parse
                    // also ends in the default-message catch.
                    val type = object : TypeToken<PaymePaymentResponse>() {}.type
                    Result2.Success(gson.fromJson<PaymePaymentResponse>(body, type))
                } else {
                    // A failure to parse the error body is swallowed so the status can still be
                    // reported, and a non-JSON body gives null here.
                    val errorResponse: ErrorResponse? = try {
                        gson.fromJson(body, ErrorResponse::class.java)
                    } catch (cexc: CancellationException) {
                        null
                    } catch (exc: Throwable) {
                        // The logger is resolved from Koin only when an error body fails to parse,
                        // and the log carries the raw body, URL, method and status code.
                        val logger = object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                        logger.createErrorLog(
                            "Server response parse body exception",
                            exc
                        )
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", resp.request.url)
                            .withField("request_method", resp.request.method.value)
                            .withField("status_code", resp.status.value)
                            .send()
                        null
                    }

                    // A 400 whose first errors entry has the value ["Amount too low"] gives that
                    // message. With no parsable errors, the message falls back to the status
                    // description, such as "Bad Request". statusCode is always the HTTP code.
                    Result2.Error(
                        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: resp.status.description,
                        statusCode = resp.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    )
                }
            } catch (e: Exception) {
                // Cancellation is rethrown rather than turned into the default message, and then
                // reaches the outer Throwable handler.
                if (e is CancellationException) throw e
                // Failures while reading or mapping the response fall back to the default message
                val errorMessageProvider = object : KoinComponent {
                    val errorMessageProvider: ErrorMessageProvider by inject()
                }.errorMessageProvider
                // Only the message is passed here, so statusCode and customServerExceptionCode
                // keep the defaults that Result2.Error declares.
                Result2.Error(
                    message = errorMessageProvider.getDefaultMessage()
                )
            }
        } catch (throwable: Throwable) {
            // Handles failures from before the response exists, as well as anything rethrown from
            // the inner handler.
            throwable.toErrorResult()
        }
    }

    /**
     * Asks for a payment's state by id. It follows the same request and mapping steps as
     * getPaymentRedirectUrl, with a different path, body type and result type.
     */
    override suspend fun checkPaymentStatus(id: String): Result2<PaymeStatusResponse> =
        withContext(dispatcher) {
            try {
                val config = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)

                val apiName = config.name

                // The id travels in the JSON body, not in this URL.
                val urlString = "${endpointResolver.getAccessToken()}/$apiName/api/v1/payme/check-payment"
                val resp = httpClient.post {
                    method = HttpMethod.Post
                    url(urlString)
                    contentType(ContentType.Application.Json)
                    setBody(PaymeStatusRequestBody(id))
                }

                try {
                    val additionalSuccessCodes = intArrayOf()
                    val body = resp.bodyAsText(Charsets.UTF_8)

                    val status = resp.status.value
                    if (status in 200..299 || additionalSuccessCodes.contains(resp.status.value)) {
                        // An empty 2xx reply becomes the default-message error through the catch
                        // below.
                        if (body.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        val type = object : TypeToken<PaymeStatusResponse>() {}.type
                        Result2.Success(gson.fromJson<PaymeStatusResponse>(body, type))
                    } else {
                        // An unparsable error body is logged, and the message then comes from the
                        // HTTP status description.
                        val errorResponse: ErrorResponse? = try {
                            gson.fromJson(body, ErrorResponse::class.java)
                        } catch (cexc: CancellationException) {
                            null
                        } catch (exc: Throwable) {
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog(
                                "Server response parse body exception",
                                exc
                            )
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", resp.request.url)
                                .withField("request_method", resp.request.method.value)
                                .withField("status_code", resp.status.value)
                                .send()
                            null
                        }

                        Result2.Error(
                            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: resp.status.description,
                            statusCode = resp.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // Failures while reading or mapping the response fall back to the default message
                    val errorMessageProvider = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider
                    Result2.Error(
                        message = errorMessageProvider.getDefaultMessage()
                    )
                }
            } catch (throwable: Throwable) {
                throwable.toErrorResult()
            }
        }
}
