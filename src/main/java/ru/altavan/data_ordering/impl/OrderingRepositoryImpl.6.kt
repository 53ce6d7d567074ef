package ru.altavan.data_ordering.impl

import com.google.gson.reflect.TypeToken
import app.datastore.AppDataStore
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository as BaseUrlProvider
import app.auth2.getGson
import app.auth2.toErrorResult
import ordering.OrderingRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import resources.ErrorMessageProvider
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.BookingRequest
import ru.altavan.data_ordering.api.entity.BookingResponse
import configuration.api.KeyValueStorage
import kotlin.coroutines.cancellation.CancellationException

class OrderingRepositoryImpl(
    private val httpClient: HttpClient,
    private val baseUrlProvider: BaseUrlProvider,
    private val dispatcher: CoroutineDispatcher,
    private val storage: AppDataStore,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val keyValueStorage: KeyValueStorage,
) : OrderingRepository {

    /**
     * Runs entirely on the injected dispatcher. Errors raised before a response exists and errors
     * raised while reading it are mapped by different handlers.
     */
    override suspend fun bookBike(identifier: String, latitude: Double, longitude: Double): Result2<BookingResponse> = withContext(dispatcher) {
        try {
            val referral = keyValueStorage.read(identifier)
            // The gateway name is read from the flag config on every call and becomes the first
            // path segment after the base URL.
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val response = httpClient.post("${baseUrlProvider.getBaseUrl()}/$gatewayName/api/v1/booking/make") {
                contentType(ContentType.Application.Json)
                setBody(BookingRequest(identifier, latitude, longitude, referral))
            }
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                val status = response.status.value
                // Only 2xx counts as success, so a 204 with no body still goes through the
                // empty-body check below.
                if (status in 200..299) {
                    if (body.isEmpty()) {
                        // This exception is caught by the inner handler, so an empty 2xx body
                        // yields the generic default message, not an HTTP-status error.
                        throw Exception("Expected response body but got empty")
                    }
                    Result2.Success(
                        data = getGson().fromJson<BookingResponse>(body, object : TypeToken<BookingResponse>() {}.type),
                    )
                } else {
                    // An error body that cannot be parsed is logged and treated as absent
                    val errorBody = try {
                        getGson().fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        // The logger is resolved through Koin only when an error body fails to
                        // parse.
                        val logger = object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                        logger.createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    // The message is the first value of the first error entry. Without one, it is
                    // the status description, for example "Not Found" for 404.
                    Result2.Error(
                        info = errorBody?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description,
                        statusCode = response.status.value,
                        internalStatusCode = errorBody?.customServerExceptionCode?.name,
                    )
                }
            } catch (e: Exception) {
                // Failures while reading or mapping the response fall back to a generic message
                Result2.Error(
                    info = object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.defaultErrorMessage,
                )
            }
        } catch (e: Exception) {
            // Failures before any response, such as storage, flag or connection errors, are mapped
            // here.
            toErrorResult(e)
        }
    }

    private companion object
}
