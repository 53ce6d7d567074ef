package ru.altavan.data_ordering.impl

import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import com.google.gson.reflect.TypeToken
import configuration.api.KeyValueStorage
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
import logger.AppErrorLogger
import order.api.OrderApi
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.api.entity.OrderRequestBody

internal class OrderingRepositoryImpl(
    private val httpClient: HttpClient,
    private val baseUrlProvider: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
    private val storage: KeyValueStorage,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val errorLogger: AppErrorLogger,
) : OrderApi {

    private companion object

    override suspend fun continueOrder(
        id: String,
        bikeCoords: MapCoordinatesModel,
        qrScanned: Boolean
    ): Result2<Unit> {
        // Runs on the injected dispatcher. Every Exception becomes a Result2 instead of
        // propagating to the caller.
        return withContext(dispatcher) {
            try {
                // The config name is the first path segment, so a name of "x" gives
                // ".../x/api/v1/order/resume".
                val  order =  flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val url = "${baseUrlProvider.getAccessToken()}/$order/api/v1/order/resume"

                val response = httpClient.post {
                    method = HttpMethod.Post
                    url(url)
                    contentType(ContentType.Application.Json)
                    setBody(
                        OrderRequestBody(
                            id,
                            bikeCoords.latitude,
                            bikeCoords.longitude,
                            false
                        )
                    )
                }

                // Failures while reading or mapping the response end in a generic error
                try {
                    // Statuses listed here count as success alongside 2xx. While it is empty, only
                    // 2xx succeeds.
                    val additionalSuccessCodes = intArrayOf()
                    val body = response.bodyAsText(Charsets.UTF_8)
                    if (response.status.value in 200..299 || response.status.value in additionalSuccessCodes) {
                        // A 2xx reply with no body still succeeds, since Unit carries nothing to
                        // parse.
                        if (body.isEmpty()) {
                            return@withContext Result2.Success(Unit)
                        }
                        val type = object : TypeToken<Unit>() {}.type
                        return@withContext Result2.Success(ErrorMapper.getGson().fromJson<Unit>(body, type))
                    }

                    // If the error body cannot be parsed, the error is still returned. A
                    // cancellation is not logged; other parse failures are logged with the raw
                    // body, URL, method and status.
                    val errorResponse: ErrorResponse? = try {
                        ErrorMapper.getGson().fromJson(body, ErrorResponse::class.java)
                    } catch (ex: CancellationException) {
                        null
                    } catch (ex: Throwable) {
                        val logger = ParseErrorLoggerProvider().getLogger()
                        logger.createErrorLog("Server response parse body exception", ex)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    // Uses the first message of the first error entry, else the HTTP reason
                    // phrase, e.g. "Not Found" for 404.
                    val message =
                        errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                    Result2.Error(
                        error = message,
                        code = response.status.value,
                        customErrorCode = errorResponse?.customServerExceptionCode?.name
                    )
                } catch (e: Exception) {
                    // If reading or mapping the response fails, the status code is dropped and
                    // only the default message is returned.
                    Result2.Error(
                        error = DefaultErrorMessageProvider().getErrorMessages().getDefault()
                    )
                }
            } catch (e: Exception) {
                // Reached for failures before a response exists: the config lookup, building the
                // URL or sending the request.
                ErrorMapper.toErrorResult(e)
            }
        }
    }
}
