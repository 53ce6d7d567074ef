package ru.altavan.data_ordering.impl

import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.datastore.AppDataStore
import app.result2.Result2
import com.google.gson.reflect.TypeToken
import configuration.api.KeyValueStorage
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import order.api.OrderApi
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.FinishOrderResponse
import ru.altavan.data_ordering.api.entity.Location
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.api.entity.RentFinishAllowEntity
import ru.altavan.data_ordering.api.entity.UserProblemsReport
import java.util.concurrent.CancellationException
import kotlin.text.Charsets

/**
 * Every OrderApi call switches to the injected dispatcher before any network work, so callers may
 * invoke these from any coroutine context.
 */
internal class OrderingRepositoryImpl(
    private val httpClient: HttpClient,
    private val baseUrlProvider: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
    private val storage: AppDataStore,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val errorLogger: KeyValueStorage,
) : OrderApi {

    override suspend fun sendProblemReport(
        identifier: String,
        comment: String,
        problems: List<String>,
        location: Location,
        contactName: String,
        contactPhone: String,
    ): Result2<Unit> = withContext(dispatcher) {
        try {
            // The gateway name is read from flag config on each call and becomes a path segment,
            // so the request path follows the current config.
            val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val response = httpClient.post("${baseUrlProvider.getAccessToken()}/$gateway/api/v1/userproblems") {
                contentType(ContentType.Application.Json)
                setBody(
                    UserProblemsReport(
                        identifier,
                        comment,
                        problems,
                        location,
                        location.locationLng,
                        location.locationLat,
                        contactName,
                        contactPhone,
                    )
                )
            }
            // Status codes accepted as success in addition to 2xx
            val successCodes = intArrayOf()
            // Failures while reading or mapping the response end here with a generic message;
            // failures before a response exists go to the outer catch and ErrorMapper.
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                val statusCode = response.status.value
                // With successCodes empty, only 200..299 count as success.
                if ((statusCode >= 200 && statusCode < 300) || successCodes.contains(response.status.value)) {
                    // An empty success body is returned as success without parsing.
                    if (body.isEmpty()) {
                        return@withContext Result2.Success(Unit)
                    }
                    // A success body that fails to parse is caught by the inner catch and reported
                    // as an error despite the 2xx status.
                    val result = ErrorMapper.gson.fromJson<Unit>(
                        body,
                        object : TypeToken<Unit>() {}.type
                    )
                    return@withContext Result2.Success(result)
                }

                // A malformed error body is logged with raw body, URL, method and status, then
                // treated as absent rather than rethrown.
                val durationError = try {
                    ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    SendReportLoggerHolder().getLogger()
                        .createErrorLog(
                            "Server response parse body exception",
                            e
                        )
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", body)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }

                val responseCode = response.status.value
                // Prefer the first server-provided error text, fall back to the HTTP status description
                val message = durationError?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                // Example: a 422 with an unparseable body gives message "Unprocessable Entity",
                // responseCode 422, errorCode null.
                Result2.Error(
                    message = message,
                    responseCode = responseCode,
                    errorCode = durationError?.customServerExceptionCode?.name
                )
            } catch (e: Exception) {
                Result2.Error(message = SendReportErrorMessageHolder().getMessageProvider().getMessage())
            }
        } catch (e: Exception) {
            ErrorMapper.mapException(e)
        }
    }

    override suspend fun finishRent(identifier: String, userCoordinates: MapCoordinatesModel): Result2<FinishOrderResponse> =
        withContext(dispatcher) {
            // The repository itself is passed along so the helper can reach its dependencies.
            finishOrder(identifier, userCoordinates, this@OrderingRepositoryImpl)
        }

    override suspend fun checkFinishRent(
        identifier: String,
        userCoordinates: MapCoordinatesModel
    ): Result2<FinishOrderResponse> = withContext(dispatcher) {
        finishOrderAsync(identifier, userCoordinates, this@OrderingRepositoryImpl)
    }

    override suspend fun checkFinishAllowed(
        identifier: String,
        latitude: Double,
        longitude: Double,
        accuracy: Float?
    ): Result2<RentFinishAllowEntity> =
        withContext(dispatcher) {
            getActivatedRent(identifier, this@OrderingRepositoryImpl, latitude, longitude, accuracy)
        }

    private companion object

}
