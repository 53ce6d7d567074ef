package ru.altavan.data_ordering.impl

import app.auth2.AuthRepository
import app.auth2.gson
import app.auth2.toErrorResult
import com.google.gson.reflect.TypeToken
import configuration.api.KeyValueStorage
import app.datastore.AppDataStore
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
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import order.api.OrderApi
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.LoggerProvider
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.ErrorMessagesProvider
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.api.entity.OrderRequestBody
import ru.altavan.data_ordering.api.entity.OrderTransportResponse

class OrderingRepositoryImpl(
    private val httpClient: HttpClient,
    private val baseUrlProvider: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
    private val storage: AppDataStore,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val errorLogger: KeyValueStorage,
) : OrderApi {

    override suspend fun orderTransport(
        transportId: String,
        userLocation: MapCoordinatesModel,
        qrCodeScanned: Boolean,
        transportLocationLocked: Boolean,
        paymentOptionId: String,
        promoCode: String,
        insuranceEnabled: Boolean,
    ): Result2<OrderTransportResponse?> = withContext(dispatcher) {
        try {
            // The value stored under the transport ID is sent as the user ID in the body.
            val userId = errorLogger.read(transportId)

            val gatewaySettings: GatewayConfig = flagrConfigRepository.getFlagrConfig(
                GatewayConfig::class.java
            )

            // The URL is the getAccessToken() result, then the gateway name from the flag config,
            // then the fixed order path.
            val requestUrl = "${baseUrlProvider.getAccessToken()}/${gatewaySettings.name}/api/v1/order/make"

            // Build the order request with a JSON body
            val requestBuilder = HttpRequestBuilder().apply {
                method = HttpMethod.Post
                url(requestUrl)
                contentType(ContentType.Application.Json)
                setBody(
                    OrderRequestBody(
                        transportId,
                        userLocation.latitude,
                        userLocation.longitude,
                        qrCodeScanned,
                        transportLocationLocked,
                        userId,
                        insuranceEnabled,
                        promoCode,
                        paymentOptionId,
                    )
                )
                method = HttpMethod.Post
            }

            val response = HttpStatement(requestBuilder, httpClient).execute()
            // Besides 2xx, these status codes still carry an order response body
            val validErrorStatusCodes = intArrayOf(429, 400)
            try {
                val bodyText = response.bodyAsText(Charsets.UTF_8)

                // A 429 or 400 reply is parsed as an order response and returned as Success, the
                // same as 2xx.
                if (response.status.value in 200..299 || response.status.value in validErrorStatusCodes) {
                    if (bodyText.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }

                    val orderResponse = gson.fromJson<OrderTransportResponse>(
                        bodyText,
                        object : TypeToken<OrderTransportResponse>() {}.type,
                    )
                    Result2.Success(orderResponse)
                } else {
                    val errorResponse = try {
                        gson.fromJson(bodyText, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        // The raw body, URL, method and status are logged, because this path loses
                        // the server's error detail.
                        val logger = object : LoggerProvider {}.logger
                        logger.createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", bodyText)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    val httpStatusCode = response.status.value
                    // The message comes from the first value of the first error entry. If the body
                    // did not parse or has no entries, it falls back to the status text, such as
                    // "Not Found" for 404.
                    val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description

                    Result2.Error(
                        message = errorMessage,
                        code = httpStatusCode,
                        errorCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (exception: Exception) {
                // Any failure while reading or parsing the body lands here as a generic unknown
                // error. Only failures before the body is read, such as config, URL or network,
                // reach the outer catch.
                Result2.Error(object : ErrorMessagesProvider {}.errorMessages.unknownError)
            }
        } catch (error: Exception) {
            error.toErrorResult()
        }
    }

    private companion object
}
