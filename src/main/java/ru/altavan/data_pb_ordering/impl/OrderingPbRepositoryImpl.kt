/*
 * Calls the powerbank HTTP endpoints that fetch activities and place an order, and turns each
 * reply into a Result2. Both methods run on the injected dispatcher and follow the same path: they
 * read the gateway name from the Flagr config, build the URL from getAccessToken's value, send the
 * request and read the body as UTF-8 text. A 2xx reply with a non-empty body is parsed into the
 * response type with ErrorMapper's Gson. Any other status becomes an Error, built from the parsed
 * ErrorResponse or from the status description. Failures before the body is read go to
 * ErrorMapper.toErrorResult, and failures while reading or mapping it fall back to ApiConfig's
 * default error message.
 */
package ru.altavan.data_pb_ordering.impl

import app.auth2.AuthRepository
import app.auth2.ErrorMapper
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
import order.PbOrderApi
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_pb_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_pb_ordering.api.entity.PbActivitiesResponse
import ru.altavan.data_pb_ordering.api.entity.PbOrderRequestBody
import ru.altavan.data_pb_ordering.api.entity.PbOrderResponse
import java.util.concurrent.CancellationException

/**
 * endpointResolver is used only for getAccessToken, whose value starts every request URL.
 */
internal class OrderingPbRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : PbOrderApi {

    override suspend fun getActivities(): Result2<PbActivitiesResponse> = withContext(dispatcher) {
        try {
            // This is read on every call, so the path always uses whatever getFlagrConfig returns
            // at that moment.
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val accessToken = endpointResolver.getAccessToken()
            // For example, a token value base and gateway gw give
            // base/gw/api/powerbank/v1/activity.
            val url = "$accessToken/${gatewayName}/api/powerbank/v1/activity"
            val response = httpClient.get {
                url(url)
            }
            // The array is empty, so only statuses 200 to 299 count as success; adding a code here
            // would send that code's body through the success parser as well.
            val acceptableStatuses = intArrayOf()
            // failures while reading or mapping the body yield a generic error
            try {
                val bodyString = response.bodyAsText(Charsets.UTF_8)
                return@withContext if (response.status.value in 200..299 || response.status.value in acceptableStatuses) {
                    if (bodyString.isEmpty()) {
                        // An empty 2xx body throws here, and the catch below turns it into the
                        // default error message.
                        throw Exception("Expected response body but got empty")
                    }
                    Result2.Success(
                        data = ErrorMapper.gson.fromJson(
                            bodyString,
                            object : TypeToken<PbActivitiesResponse>() {}.type,
                        ),
                    )
                } else {
                    // Parsing the error body is best effort: if it fails, an Error is still
                    // returned, only with the status description as its message.
                    val errorResponse = try {
                        ErrorMapper.gson.fromJson(bodyString, ErrorResponse::class.java)
                    }
                    catch (ex: CancellationException) {
                        // a cancelled parse is treated like an unreadable error body
                        null
                    }
                    catch (ex: Throwable) {
                        // The raw body, URL, method and status are attached so the unreadable
                        // reply can be examined; a new holder is created on each such failure.
                        ActivitiesLoggerHolder().logger.createErrorLog("Server response parse body exception", ex)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", bodyString)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    // This takes the first message of the first errors entry. For example, a 404
                    // whose body has no errors yields the status description, such as Not Found.
                    val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
                    Result2.Error(
                        message = message,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (ex: Exception) {
                // Cancellation is rethrown so the coroutine still stops instead of being reported
                // as a parse error.
                if (ex is CancellationException) throw ex
                // This covers the empty 2xx body and Gson failures on a success body.
                Result2.Error(message = ActivitiesParserHolder().parser.defaultErrorMessage)
            }
        } catch (ex: Exception) {
            // This is reached by failures before the body is read, such as the config lookup, the
            // token lookup or the request itself.
            ErrorMapper.toErrorResult(ex)
        }
    }

    /**
     * Places a powerbank order with a JSON POST and returns the parsed PbOrderResponse or an
     * Error, with the same status and failure handling as getActivities.
     */
    override suspend fun orderPb(
        tariffId: String,
        coordinates: MapCoordinatesModel,
        useBonus: Boolean,
        paymentType: String,
        promoCode: String,
        cardId: String
    ): Result2<PbOrderResponse> = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val accessToken = endpointResolver.getAccessToken()
            // For example, a token value base and gateway gw give
            // base/gw/api/powerbank/v1/order/make.
            val url = "$accessToken/${gatewayName}/api/powerbank/v1/order/make"

            // Arguments are passed by position, so their order must match PbOrderRequestBody's
            // constructor: promoCode comes before paymentType here, which is the reverse of this
            // method's signature.
            val requestBody = PbOrderRequestBody(
                tariffId,
                coordinates.latitude,
                coordinates.longitude,
                useBonus,
                promoCode,
                paymentType,
                cardId
            )
            val response = httpClient.post {
                method = HttpMethod.Post
                url(url)
                contentType(ContentType.Application.Json)
                // The body is a data object, not a string, so it is serialized by whatever JSON
                // converter the injected client has installed.
                setBody(requestBody)
            }
            // As in getActivities, the array is empty, so only 2xx replies are parsed as a
            // PbOrderResponse.
            val acceptableStatuses = intArrayOf()
            // failures while reading or mapping the body yield a generic error
            try {
                val bodyString = response.bodyAsText(Charsets.UTF_8)
                return@withContext if (response.status.value in 200..299 || response.status.value in acceptableStatuses) {
                    if (bodyString.isEmpty()) {
                        // An empty success body ends in the default error message through the
                        // catch below.
                        throw Exception("Expected response body but got empty")
                    }
                    Result2.Success(
                        data = ErrorMapper.gson.fromJson(
                            bodyString,
                            object : TypeToken<PbOrderResponse>() {}.type,
                        ),
                    )
                } else {
                    val errorResponse = try {
                        ErrorMapper.gson.fromJson(bodyString, ErrorResponse::class.java)
                    }
                    catch (ex: CancellationException) {
                        // a cancelled parse is treated like an unreadable error body
                        null
                    }
                    catch (ex: Throwable) {
                        // Same diagnostic fields as the activities path, but logged through the
                        // order holder's logger.
                        OrderPbLoggerHolder().logger.createErrorLog("Server response parse body exception", ex)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", bodyString)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    // The server's first error message is preferred; without one, the HTTP status
                    // description is used.
                    val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
                    Result2.Error(
                        message = message,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (ex: Exception) {
                // Cancellation is rethrown so it is not turned into a generic error result.
                if (ex is CancellationException) throw ex
                // This is the fallback for an empty or unparsable success body.
                Result2.Error(message = OrderPbParserHolder().parser.defaultErrorMessage)
            }
        } catch (ex: Exception) {
            // Request-building, token and network failures are mapped here by ErrorMapper.
            ErrorMapper.toErrorResult(ex)
        }
    }
}
