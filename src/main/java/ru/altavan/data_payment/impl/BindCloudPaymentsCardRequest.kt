/*
 * Binds a card to CloudPayments by posting its cryptogram and holder name as JSON to a gateway
 * path, then turns the reply into a Result2. The gateway segment comes from a flag config and the
 * host from the auth repository, both reached through PaymentRepositoryImpl. A 2xx reply with a
 * body is parsed with ErrorMapper's Gson. Any other status becomes an error carrying the server's
 * first message. Failures while reading the reply go to fallbackError, and failures before that go
 * to ErrorMapper.
 */
package ru.altavan.data_payment.impl

import com.google.gson.reflect.TypeToken
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import app.auth2.ErrorMapper
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_payment.api.entity.BindCloudPaymentsCardResponse
import ru.altavan.data_payment.api.entity.CardRequestBody
import java.util.concurrent.CancellationException

/**
 * Building request to bind card to CloudPayments and binding card.
 */
class BindCloudPaymentsCardRequest(
    private val cryptogram: String,
    private val cardHolderName: String,
    private val repository: PaymentRepositoryImpl,
) {
    suspend operator fun invoke(): Result2<BindCloudPaymentsCardResponse> {
        // The array is empty, so only statuses 200 to 299 count as success.
        val acceptedStatusCodes = intArrayOf()
        return try {
            val requestBody = CardRequestBody(cardCryptogramPacket = cryptogram, cardHolder = cardHolderName)

            val gatewayConfigFlagr =
                repository.flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            val gatewayName = gatewayConfigFlagr.name

            val client = repository.httpClient
            val baseUrl = repository.authRepository.getBaseUrl()
            // For gateway name g, the path is the base URL followed by
            // /g/api/v1/cloudpayments/card.
            val url = "$baseUrl/$gatewayName/api/v1/cloudpayments/card"

            val response = client.post {
                method = HttpMethod.Post
                url(url)
                contentType(ContentType.Application.Json)
                setBody(requestBody)
            }

            // Failures while reading or mapping the response fall back to a generic error message
            try {
                val responseBody = response.bodyAsText(Charsets.UTF_8)
                val statusCodeId = response.status.value

                if (statusCodeId in 200..299 || acceptedStatusCodes.contains(statusCodeId)) {
                    return if (responseBody.isEmpty()) {
                        // The enclosing catch below catches this, so a 2xx reply with an empty
                        // body, such as a 204, yields fallbackError rather than an ErrorMapper
                        // result.
                        throw Exception("Expected response body but got empty")
                    } else {
                        // The anonymous subclass keeps the generic type so Gson can build the
                        // response object.
                        val type = object : TypeToken<BindCloudPaymentsCardResponse>() {}.type
                        val responseData: BindCloudPaymentsCardResponse = ErrorMapper.gson.fromJson(responseBody, type)
                        Result2.Success(responseData)
                    }
                } else {
                    // If the body is not valid ErrorResponse JSON, the raw body, URL, method and
                    // status are logged, and the error response is treated as null.
                    val errorResponse: ErrorResponse? = try {
                        ErrorMapper.gson.fromJson(responseBody, ErrorResponse::class.java)
                    } catch (cancellation: CancellationException) {
                        null
                    } catch (throwable: Throwable) {
                        BindCloudPaymentsCardLoggerProvider().logger.createErrorLog(
                            message = "Server response parse body exception",
                            throwable = throwable,
                        )
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", responseBody)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", statusCodeId)
                            .send()
                        null
                    }

                    // Takes the first string of the first entry in errors. If that is missing or
                    // the body did not parse, it uses the HTTP status description, for example
                    // "Not Found" for 404.
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description
                    Result2.Error(
                        message = errorMessage,
                        statusCode = statusCodeId,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (exception: Exception) {
                // Cancellation is rethrown, so the outer catch maps it with ErrorMapper instead of
                // fallbackError.
                if (exception is CancellationException) throw exception
                fallbackError()
            }
        } catch (throwable: Throwable) {
            ErrorMapper.toErrorResult(throwable)
        }
    }

    /**
     * Resolves ApiConfig through Koin on each call. If resolution throws, ErrorMapper maps that
     * throwable instead.
     */
    private fun fallbackError(): Result2<BindCloudPaymentsCardResponse> {
        return try {
            val provider = BindCloudPaymentsCardApiConfigProvider()
            val currentConfig = provider.config
            Result2.Error(message = currentConfig.baseUrl)
        } catch (throwable: Throwable) {
            ErrorMapper.toErrorResult(throwable)
        }
    }
}
